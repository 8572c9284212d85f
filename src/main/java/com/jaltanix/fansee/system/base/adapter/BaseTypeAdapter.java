/*
 * Generic BaseAdapter backed by a single list: the count and items come from listData, and the
 * position doubles as the item id. Subclasses supply getView and read listData and context
 * directly.
 */
package com.jaltanix.fansee.system.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一数据类型的列表适配器: 子类只需实现 getView, 数据在 listData 中
 */
public abstract class BaseTypeAdapter<T> extends BaseAdapter {

    protected final List<T> listData = new ArrayList<T>();

    protected Context context;

    public BaseTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null or empty list is ignored; otherwise the items are appended and the view is refreshed.
     */
    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            listData.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so callers must refresh the view themselves or follow
     * with addData.
     */
    public void clearData() {
        listData.clear();
    }
}
