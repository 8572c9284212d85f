/*
 * Shows badges in a grid, each cell with the badge image and its title. Items are kept in
 * medalList; getView reuses recycled cells through a MedalHolder tag, and bindView fills them from
 * the item at that position.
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
import com.jaltanix.fansee.system.common.bean.usercenter.BadgeBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends PhotoTypeAdapter {
    protected final List<BadgeBean> medalList = new ArrayList<>();

    public MedalAdapter(Context context) {
        super(context);
    }

    public int getCount() {
        return this.medalList.size();
    }

    /**
     * Items must be BadgeBean, since bindView reads them as that type. Only this bulk form
     * notifies the grid.
     */
    public void addData(List datas) {
        if (datas != null && !datas.isEmpty()) {
            this.medalList.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Neither this method nor clearData notifies the grid, so the caller must call
     * notifyDataSetChanged.
     */
    public void addData(BadgeBean bean) {
        if (bean != null) {
            medalList.add(bean);
        }
    }

    public void clearData() {
        this.medalList.clear();
    }

    public Object getItem(int position) {
        return medalList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MedalHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_medal_item, null);
            holder = new MedalHolder();
            holder.medalIcon = (ImageView) convertView.findViewById(R.id.iv_medal);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (MedalHolder) convertView.getTag();
        }

        this.bindView(holder, position);

        return convertView;
    }

    private void bindView(MedalHolder holder, int position) {
        // Positions outside medalList and null items leave the cell as it was.
        if (holder != null && position >= 0 && position < this.getCount()) {
            BadgeBean bean = medalList.get(position);
            if (bean != null) {
                // Each bind sets the icon visible explicitly, so a reused cell shows the image
                // whatever state it had before.
                if (bean.isGet()) {
                    Glide.with(context).load(bean.getImage()).into(holder.medalIcon);
                    holder.medalIcon.setVisibility(View.VISIBLE);
                } else {
                    //未获得与已获得显示一致
                    Glide.with(context).load(bean.getImage()).into(holder.medalIcon);
                    holder.medalIcon.setVisibility(View.VISIBLE);
                }
                // The title is set for every bound badge, replacing the recycled cell's old text.
                holder.nameView.setText(bean.getTitle());
            }
        }

    }

    private final class MedalHolder {
        public TextView nameView;
        public ImageView medalIcon;
    }
}
