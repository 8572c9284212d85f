/*
 * Base list adapter that keeps its items in one untyped list. addData(List) appends a non-empty
 * list and refreshes the view; addData(PhotoType) and clearData change the list without notifying,
 * so callers must call notifyDataSetChanged.
 */
package com.jaltanix.fansee.system.base.activity;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jaltanix.fansee.system.common.bean.photo.PhotoType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFanseeAdapter extends BaseAdapter {

	protected final List<Object> listData = new ArrayList<Object>();
	
	protected Context context;
	
	protected String LOG_TAG;
	
	public BaseFanseeAdapter(Context context) {
		this.context = context;
		LOG_TAG = this.getClass().getSimpleName();
	}
	
	public void addData(List list) {
		if (list != null && !list.isEmpty()) {
			listData.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void addData(PhotoType photo) {
		if (photo != null) {
			listData.add(photo);
		}
	}

	public void removeDataById(int dataId){
	}


	public void clearData() {
			listData.clear();
	}
}
