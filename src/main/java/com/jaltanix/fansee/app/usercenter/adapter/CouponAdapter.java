/*
 * Binds coupon entries from ArGetList into list rows, each built from the list_item_coupon layout.
 * getView inflates a row only when no recycled view is offered, caches its child views in a
 * CouponHolder stored as the view tag, and then bindView fills the cached views from the item at
 * that position. The item list, context and count come from BaseTypeAdapter.
 */
package com.jaltanix.fansee.app.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.adapter.BaseTypeAdapter;
import com.jaltanix.fansee.system.common.bean.usercenter.ArGetList;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;

/**
 * 优惠券
 *
 */

public class CouponAdapter extends BaseTypeAdapter<ArGetList.DatasBean> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder holder;
        // Recycled rows skip inflation and the view lookups; the tag set below is how the holder
        // is recovered on reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coupon, null);
            holder = new CouponHolder();

            holder.descView = (RoundTextView) convertView.findViewById(R.id.tv_desc);
            holder.cutView = (TextView) convertView.findViewById(R.id.tv_cut);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.usedLayout = (RoundLinearLayout) convertView.findViewById(R.id.rll_isused);
            holder.bgLayout = (RoundRelativeLayout) convertView.findViewById(R.id.rrl_bg);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(CouponHolder holder, int position) {
        // Out-of-range positions and null items leave the row's previous content untouched.
        if (holder != null && position >= 0 && position < getCount()) {
            ArGetList.DatasBean bean = listData.get(position);

            if (bean != null) {
                // An rcuse of 1 shows the dark "已使用" badge on a light gray card; any other value
                // gives the "未使用" style on white. Both branches set the badge background, the
                // text, the text color and the card background, so a recycled row keeps none of
                // the previous item's styling.
                if (bean.getRcuse() == 1) {
                    holder.descView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
                    holder.descView.setText("已使用");
                    holder.descView.setTextColor(context.getResources().getColor(R.color.white));

                    holder.bgLayout.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                } else {
                    holder.descView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.title_gb));
                    holder.descView.setText("未使用");
                    holder.descView.setTextColor(context.getResources().getColor(R.color.black));

                    holder.bgLayout.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                // These text fields are set for every item, whether used or not.
                holder.cutView.setText(bean.getTitleleft());
                holder.codeView.setText(bean.getRedeemcode());
                holder.titleView.setText(bean.getTitlerightup());
                holder.timeView.setText(bean.getTime());
                holder.contentView.setText(bean.getTitlerightdown());
            }
        }

    }

    /**
     * Holds the views found once at inflation, so binding avoids repeated findViewById calls.
     */
    private final class CouponHolder {
        public RoundTextView descView;

        public TextView cutView;
        public TextView codeView;
        public TextView titleView;
        public TextView timeView;

        public RoundLinearLayout usedLayout;
        public RoundRelativeLayout bgLayout;
        public TextView contentView;
    }


}
