/*
 * Base list adapter that holds a context and a list of photo categories, with add, remove-by-id
 * and clear operations. Subclasses supply getCount, getItem and getView, and may replace the data
 * methods with ones that use their own lists.
 */
package com.jaltanix.fansee.app.photo.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jaltanix.fansee.system.common.bean.photo.PhotoType;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报分类适配器
 *
 */
public abstract class PhotoTypeAdapter extends BaseAdapter {

    protected final List<PhotoType> photoTypes = new ArrayList<>();
    protected Context context;
    protected String simpleName;

    public PhotoTypeAdapter(Context context) {
        this.context = context;
        // Holds the runtime class name, e.g. "PhotoItemAdapter" for that subclass rather than
        // "PhotoTypeAdapter".
        this.simpleName = getClass().getSimpleName();
    }

    public void addData(final List photoTypeList) {
        if (photoTypeList != null && !photoTypeList.isEmpty()) {
            this.photoTypes.addAll(photoTypeList);
            this.notifyDataSetChanged();
        }
    }

    public void addData(final PhotoType photoType) {
        if (photoType != null) {
            this.photoTypes.add(photoType);
        }
    }

    public void removeDataById(String photoTypeId) {
        boolean modify = false;
        // Removes only the first category whose id matches. Breaking right after the removal stops
        // the for-each from continuing over a modified list, which would throw
        // ConcurrentModificationException. The list redraws only when something was removed.
        for (PhotoType item : photoTypes) {
            if (item != null && item.getId().equals(photoTypeId)) {
                modify = true;
                photoTypes.remove(item);
                break;
            }
        }
        if (modify) {
            this.notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.photoTypes.clear();
        this.notifyDataSetChanged();
    }
}
