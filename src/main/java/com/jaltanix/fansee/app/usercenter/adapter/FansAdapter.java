/*
 * Lists followers, each row showing a nickname and a round avatar. Items are kept in fansList, and
 * getView reuses recycled rows through a FansHolder tag before bindView fills them.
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
import com.jaltanix.fansee.system.common.bean.usercenter.PersonFansSee;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends PhotoTypeAdapter {
    /**
     * The raw addData(List) does not check element types, so callers must pass only ContentBean
     * items or the cast in bindView fails.
     */
    protected final List<PersonFansSee.Data.ContentBean> fansList = new ArrayList<>();

    public FansAdapter(Context context) {
        super(context);
    }

    public int getCount() {
        return this.fansList.size();
    }

    /**
     * Only this bulk form notifies the list; the single-item addData and clearData leave the call
     * to notifyDataSetChanged to the caller.
     */
    public void addData(List datas) {
        if (datas != null && !datas.isEmpty()) {
            this.fansList.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    public void addData(PersonFansSee.Data.ContentBean bean) {
        if (bean != null) {
            fansList.add(bean);
        }
    }

    public void clearData() {
        this.fansList.clear();
    }

    public Object getItem(int position) {
        return fansList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so after clearData the same id refers to a different
        // item.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FansHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_fans, null);
            holder = new FansHolder();
            holder.headView = (RoundedImageView) convertView.findViewById(R.id.riv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_nickName);
            convertView.setTag(holder);
        } else {
            holder = (FansHolder) convertView.getTag();
        }

        this.bindView(holder, position);

        return convertView;
    }

    private void bindView(FansHolder holder, int position) {
        // Positions outside fansList and null items are skipped.
        if (holder != null && position >= 0 && position < this.getCount()) {
            PersonFansSee.Data.ContentBean bean = fansList.get(position);
            if (bean != null) {
                holder.nameView.setText(bean.getUserName());
                // The avatar URL is the configured download base plus the item's image name; a
                // failed load shows icon_default_head.
                Glide.with(context).load(RuntimeConfig.IMAGES_DOWNLOAD_URL + bean.getImageName())
                        .error(R.drawable.icon_default_head)
                        .into(holder.headView);
            }
        }

    }

    private final class FansHolder {
        public TextView nameView;
        public ImageView headView;
    }
}
