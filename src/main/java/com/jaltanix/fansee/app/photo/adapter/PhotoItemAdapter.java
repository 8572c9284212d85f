/*
 * Backs a list view of photo posters, one row each with title, date, author, hot marker,
 * background image and avatar. getView inflates a row or reuses a recycled one, keeps its views in
 * a PhotoItemViewHolder and fills them through bindView. The source string passed to the
 * constructor decides whether the play button shows and which origin is passed on. Tapping a row
 * opens PhotoDetailActivity, and the play button opens ScanActivity for that item.
 */
package com.jaltanix.fansee.app.photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.app.search.SearchActivity;
import com.jaltanix.fansee.system.common.bean.photo.PhotoItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报适配器
 *
 */
public class PhotoItemAdapter extends PhotoTypeAdapter {

    protected final List<PhotoItem> items = new ArrayList<>();
    /**
     * Compared with "0" and "1" in getView and bindView. It must not be null, since a switch on a
     * null String throws.
     */
    private String source;

    public PhotoItemAdapter(Context context, String source) {
        super(context);
        this.source = source;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public void addData(final List photoItemList) {
        // Null or empty input is ignored; otherwise the items are appended and the list redraws.
        if (photoItemList != null && !photoItemList.isEmpty()) {
            this.items.addAll(photoItemList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoItemViewHolder photoItemViewHolder;
        // A new row is inflated only when none is recycled, and its holder is kept as the row's
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_photo_detail, null);
            photoItemViewHolder = new PhotoItemViewHolder();
            photoItemViewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_hot);
            photoItemViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            photoItemViewHolder.background = (ImageView) convertView.findViewById(R.id.iv_bg);
            photoItemViewHolder.playButton = (TextView) convertView.findViewById(R.id.tv_play);
            photoItemViewHolder.date = (TextView) convertView.findViewById(R.id.tv_time);
            photoItemViewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
            photoItemViewHolder.avatar = (ImageView) convertView.findViewById(R.id.riv_head);
            convertView.setTag(photoItemViewHolder);
        } else {
            photoItemViewHolder = (PhotoItemViewHolder) convertView.getTag();
        }

        this.bindView(photoItemViewHolder, position);

        // item click
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the captured position at tap time, so the tap uses
                // whatever item is at that position when the user taps.
                Intent intent = new Intent(context, PhotoDetailActivity.class);
                intent.putExtra("photo_detail_id_key", items.get(position).getId());
                intent.putExtra("photo_detail_title_key", items.get(position).getName());
                // "0" and "1" are forwarded unchanged as the origin extra; any other source opens
                // the detail screen with no origin extra.
                switch (PhotoItemAdapter.this.source) {
                    case "0":
                        intent.putExtra("photo_detail_from_key", "0");
                        break;
                    case "1":
                        intent.putExtra("photo_detail_from_key", "1");
                        break;
                    default:
                        break;
                }
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private void bindView(PhotoItemViewHolder photoItemViewHolder, final int position) {
        // Guards against positions outside the list.
        if (null == photoItemViewHolder || position < 0 || position >= getCount()) return;

        PhotoItem photoItem = items.get(position);
        if (null == photoItem) return;

        // 是否显示热点
        if (photoItem.getIsHot()) {
            photoItemViewHolder.hotIcon.setVisibility(View.VISIBLE);
        } else photoItemViewHolder.hotIcon.setVisibility(View.GONE);
        // 标题
        photoItemViewHolder.title.setText(photoItem.getName());
        photoItemViewHolder.date.setText(photoItem.getDate());
        // 昵称
        photoItemViewHolder.nickname.setText(photoItem.getNickname());

        // 背景图片
        photoItemViewHolder.background.setImageBitmap(null);
        // Glide decodes to the override size, here 640 by 283 pixels and 200 by 200 for the
        // avatar, and cross-fades the result in.
        Glide.with(this.context).load(photoItem.getImageAddress()).override(640, 283).
                crossFade().into(photoItemViewHolder.background);

        // 头像
        Glide.with(context).load(photoItem.getAvatarAddress()).override(200, 200).crossFade().into(photoItemViewHolder.avatar);

        // Source "0" shows the play button and "1" hides it; any other source leaves whatever
        // visibility the recycled row had.
        switch (source) {
            case "0":
                photoItemViewHolder.playButton.setVisibility(View.VISIBLE);
                break;
            case "1":
                photoItemViewHolder.playButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 播放点击
        photoItemViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner in photo mode for this item's id. The context's class name is
                // sent under "cation_from_key" only when the context is a HomeActivity.
                Intent intent = new Intent(context, ScanActivity.class);
                intent.putExtra("action_model_key", "action_model_photo");
                if (context instanceof HomeActivity) {
                    intent.putExtra("cation_from_key", context.getClass().getName());
                }
                intent.putExtra("type_id_key", items.get(position).getId());
                context.startActivity(intent);
                // When the adapter sits in SearchActivity, that screen is finished after the
                // scanner starts, so going back skips the search.
                if (context instanceof SearchActivity) ((SearchActivity) context).finish(); //针对SearchActivity
            }
        });
    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    private final class PhotoItemViewHolder {
        public ImageView hotIcon, background, avatar;
        public TextView title, nickname, date, playButton;
    }
}
