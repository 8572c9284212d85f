/*
 * Shows hot items in a grid, each cell with a background picture, an avatar and a name. It keeps
 * its own bean list and overrides count, item and data methods to use it. Cells are half the
 * screen wide, with height equal to width divided by 1.5. A tap opens PhotoDetailActivity with the
 * bean's id and name.
 */
package com.jaltanix.fansee.app.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.common.bean.gift.HotCommentBean;
import com.bumptech.glide.Glide;
import com.u14d.commonlib.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * HotCommentAdapter.java -
 * <p>
 * Description: 搞点热门适配器
 */
public class HotCommentAdapter extends PhotoTypeAdapter {
	/**
	 * Every override here reads this list, not any data kept by PhotoTypeAdapter.
	 */
	protected final List<HotCommentBean> beans = new ArrayList<>();

	public HotCommentAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}
	
	@Override
	public void addData(List list) {
		if (list != null && !list.isEmpty()) {
			this.beans.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Null is ignored, and the grid is not notified, so a caller adding one bean at a time must
	 * refresh afterwards.
	 */
	public void addData(HotCommentBean bean) {
		if (bean == null) return;
		this.beans.add(bean);
	}
	
	@Override
	public void clearData() {
		beans.clear();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 缓存容器
	 */
    private final class ViewHolder {
        public RelativeLayout container;
		public ImageView bgImage;
        public ImageView  avatarImage;
		public TextView nameText;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_hot_comment, null);
			holder      = new ViewHolder();
			holder.avatarImage	  = (ImageView) convertView.findViewById(R.id.civ_head);
            holder.container   = (RelativeLayout) convertView.findViewById(R.id.rtl_bg);
			holder.bgImage		  = (ImageView) convertView.findViewById(R.id.riv_bg);
			// Example: a 1080-pixel-wide screen gives 540-pixel cells that are 360 pixels high
			// (540 / 1.5).
			int itemWidth = DisplayUtils.getScreenSize(context)[0] / 2;
            holder.container.setLayoutParams(new AbsListView.LayoutParams(itemWidth, (int) (itemWidth / 1.5f)));
			holder.nameText       = (TextView)  convertView.findViewById(R.id.tv_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		// A new listener is made on each bind to capture this position, so a recycled cell opens
		// the bean it now shows; the bean is looked up when the tap happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HotCommentAdapter.this.context, PhotoDetailActivity.class);
				intent.putExtra("photo_detail_id_key", HotCommentAdapter.this.beans.get(position).getId());
				// Tells PhotoDetailActivity where it was opened from, as the string "1".
				intent.putExtra("photo_detail_from_key", "1");
				intent.putExtra("photo_detail_title_key", HotCommentAdapter.this.beans.get(position).getName());
				HotCommentAdapter.this.context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 数据适配
     */
	private void bindView(ViewHolder holder, int position) {
		// Out-of-range positions and null beans return early, leaving the cell's previous content
		// in place.
		if (holder == null || position < 0 || position >= getCount()) return;
		HotCommentBean bean = beans.get(position);
		if (bean == null) return;
		if (!TextUtils.isEmpty(bean.getImageAddress())) {
			// Decoded at 408 by 408 pixels and centre-cropped before fading in.
			Glide.with(context).load(bean.getImageAddress())
			       .override(408, 408).centerCrop()
				   .crossFade().into(holder.bgImage);
		} else {
			// Clearing cancels any pending load, so a recycled cell does not keep another bean's
			// picture.
			Glide.clear(holder.bgImage);
		}
		if (!TextUtils.isEmpty(bean.getAvatarAddress())) {
			Glide.with(context).load(bean.getAvatarAddress())
			       .override(200, 200).centerCrop()
			       .crossFade().into(holder.avatarImage);
		} else {
			Glide.clear(holder.avatarImage);
		}
		// title
		holder.nameText.setText(bean.getName());
	}
}
