/*
 * Shows tasks as list rows with name and address, fetches each task image as a bitmap and stores
 * it on its item, and opens TaskMapActivity with the whole list on any row tap. Rows reuse holders
 * cached in their tags. The bitmap is kept on the TaskItem through a CachedBitmap, so the map
 * screen can use images already loaded while the list was shown.
 */
package com.jaltanix.fansee.app.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.app.task.activity.TaskMapActivity;
import com.jaltanix.fansee.system.common.bean.CachedBitmap;
import com.jaltanix.fansee.system.common.bean.task.TaskItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.u14d.commonlib.utils.LogCat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务列表
 */
public class TaskItemListAdapter extends PhotoTypeAdapter {
	
	protected final List<TaskItem> items = new ArrayList<>();

	public TaskItemListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public void addData(List data) {
		// Null or empty input is ignored; otherwise items are appended and the view refreshed.
		if(data != null && !data.isEmpty()){
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void addData(TaskItem item) {
		// This single-item add does not refresh the view; the caller must notify.
		if(item != null){
			items.add(item);
		}
	}
	
	@Override
	public void clearData() {
		items.clear();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is cleared.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_task_item, null);
			viewHolder = new TaskViewHolder();
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.pictureView = (ImageView)convertView.findViewById(R.id.riv_pic);
			viewHolder.stateView = (TextView)convertView.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TaskViewHolder)convertView.getTag();
		}
		// The row is rebound on each call, so recycled rows show their current item.
		bindView(viewHolder, position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCat.d(simpleName, "---convertView setOnClickListener.");
				Intent intent = new Intent(context, TaskMapActivity.class);
				Bundle bundle = new Bundle();
				// The full list goes to the map screen, not just the tapped item, so every tap
				// sends the same data; it is stored in a Bundle under task_items_key, and that
				// Bundle under bundle_key.
				bundle.putSerializable("task_items_key", (Serializable) items);
				context.startActivity(intent.putExtra("bundle_key", bundle));
			}
		});
		return convertView;
	}
	
	private void bindView(TaskViewHolder viewHolder, final int position) {
		if(viewHolder != null && position >= 0 && position < getCount()){
			final TaskItem item = items.get(position);
			if(item != null){
				// A bitmap load starts only when the item has an image address.
				if(!TextUtils.isEmpty(item.getImageAddress())){

					Glide.with(context);
					// Loading into a SimpleTarget instead of a view means the result is only
					// stored on the item; the callback runs later, after binding has returned.
					Glide.with(context).load(item.getImageAddress()).asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
							// 这里设置一个CachedBitmap的引用，跳转到地图页面时使用
							item.setCachedBitmap(new CachedBitmap(bitmap,new Date(),""));
						}
					});
				}
				viewHolder.nameView.setText(item.getName());
				viewHolder.stateView.setText(item.getAddress());
			}
		}
	}

	private final class TaskViewHolder{
		public ImageView pictureView;
		public TextView nameView;
		public TextView stateView;
	}
}
