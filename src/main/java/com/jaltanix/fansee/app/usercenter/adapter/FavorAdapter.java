/*
 * Lists favorited items, each row with an image, title, subtitle, date, nickname and an optional
 * shipping label. Items are kept in favorList; getView reuses recycled rows through a FavorHolder
 * tag, and bindView fills them from the item at that position.
 */
package com.jaltanix.fansee.app.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.common.bean.usercenter.FavorBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FavorAdapter extends PhotoTypeAdapter {
    protected final List<FavorBean> favorList = new ArrayList<>();

    public FavorAdapter(Context context) {
        super(context);
    }

    public int getCount() {
        return this.favorList.size();
    }

    /**
     * Items must be FavorBean, since getItem and bindView read them as that type. Only this form
     * calls notifyDataSetChanged.
     */
    public void addData(List datas) {
        if (datas != null && !datas.isEmpty()) {
            this.favorList.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adds without notifying, as clearData does, so call notifyDataSetChanged afterwards.
     */
    public void addData(FavorBean bean) {
        if (bean != null) {
            favorList.add(bean);
        }
    }

    public void clearData() {
        this.favorList.clear();
    }

    /**
     * Returns the typed bean rather than Object, so callers need no cast.
     */
    public FavorBean getItem(int position) {
        return favorList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FavorHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_collect, null);
            holder = new FavorHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.exchangeStatus = (TextView) convertView.findViewById(R.id.tv_is_exchange);
            convertView.setTag(holder);
        } else {
            holder = (FavorHolder) convertView.getTag();
        }

        this.bindView(holder, position);

        return convertView;
    }

    private void bindView(FavorHolder holder, int position) {
        if (holder != null && position >= 0 && position < this.getCount()) {
            FavorBean bean = favorList.get(position);
            if (bean != null) {
                // The image string is handed to Glide as it is, with no base URL prepended.
                Glide.with(context).load(bean.getImage()).into(holder.icon);
                holder.title.setText(bean.getTitle());
                holder.content.setText(bean.getSubtitle());
                holder.time.setText(bean.getDate());
                holder.userName.setText(bean.getNickname());

                // A null flag hides the label. Otherwise the label is shown: "1" reads 未发货 (not
                // shipped), "2" reads 已发货 (shipped), and any other value leaves it visible but
                // blank. Visibility is set on both paths, so recycled rows are reset.
                if (bean.getIs_exchange() != null) {
                    holder.exchangeStatus.setVisibility(View.VISIBLE);
                    switch (bean.getIs_exchange()) {
                        case "1":
                            holder.exchangeStatus.setText("未发货");
                            break;
                        case "2":
                            holder.exchangeStatus.setText("已发货");
                            break;
                        default:
                            holder.exchangeStatus.setText("");
                            break;
                    }
                } else {
                    holder.exchangeStatus.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cached child views of one row, filled once at inflation.
     */
    private final class FavorHolder {
        public ImageView icon;
        public TextView userName;
        public TextView time;
        public TextView title;
        public TextView content;
        public TextView exchangeStatus;
    }
}
