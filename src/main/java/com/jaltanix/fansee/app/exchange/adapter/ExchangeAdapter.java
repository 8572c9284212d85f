/*
 * Supplies the cells of the product grid and opens ProductActivity, passing the item's id and code
 * flag, when a cell is tapped. The adapter keeps its own list of gift items and inflates or
 * recycles one cell per item, filling it from that item. addData and clearData change the list and
 * notify the grid, and getView reads the same list through bindHolder. Changes made through these
 * methods keep getCount and the drawn cells in step.
 */
package com.jaltanix.fansee.app.exchange.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.exchange.activity.ProductActivity;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.common.bean.gift.GiftBean;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.u14d.commonlib.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAdapter extends PhotoTypeAdapter {

    /**
     * Backing list for every count, item and click lookup. It starts empty and, being final, is
     * only appended to or cleared.
     */
    protected final List<GiftBean.DatasBean> datas;

    public ExchangeAdapter(Context context ) {
        super(context);
        this.datas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public void addData(List list) {
        // Null or empty input is ignored and triggers no redraw.
        if(null != list && !list.isEmpty()) {
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across clearData and reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled view, a new cell is inflated, its holder binds once and is stored in
        // the tag. Recycled cells reuse that tag and skip the view lookups.
        if(null==convertView){
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_exchange,null);
            holder = new ViewHolder(convertView);
            int screenSize[] = DisplayUtils.getScreenSize(context);
            int width = screenSize[0];
            // Each cell is a square half the screen width, which fits a two-column grid: a
            // 1080-pixel-wide screen gives 540 by 540.
            width = width/2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,width);
            holder.rlContiner.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        this.bindHolder(holder,position);

        // Set on every call, recycled or not, so the listener captures the position this cell
        // shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductActivity.class)
                        .putExtra("product_id_key", datas.get(position).getId()) //传递商品id
                        .putExtra("ISCODE_KEY", datas.get(position).getIsCode()) //传递是否用兑换码
                );
            }
        });
        return convertView;
    }

    private void bindHolder(ViewHolder holder, int position) {
        // Out-of-range positions and null items leave the cell as it was.
        if(null != holder && position>=0 && position<this.getCount()) {
            GiftBean.DatasBean datasBean = datas.get(position);
            if(null != datasBean) {
                // Clearing the image first stops a recycled cell from showing the previous item's
                // picture while Glide loads the new one.
                holder.ivBg.setImageBitmap(null);
                Glide.with(context).load(datasBean.getImageAddress()).into(holder.ivBg);
                // Only the first two items show the line, which is the top row when the grid has
                // two columns.
                if(position == 1 || position == 0)
                    holder.viewLine.setVisibility(View.VISIBLE);
                else
                    holder.viewLine.setVisibility(View.GONE);
                holder.tvTitle.setText(datasBean.getProductName());
                // All three price views are hidden first so a recycled cell never keeps one from
                // an earlier item. The switch then shows only those that fit this item's convert
                // type, and an unknown type shows none.
                holder.tvGoldCount.setVisibility(View.GONE);
                holder.rtvExcode.setVisibility(View.GONE);
                holder.rtvMoneyCount.setVisibility(View.GONE);
                holder.tvGoldCount.setText(Html.fromHtml(String.format("<font color='#ee6c2e'>%s</font>金币",
                        datasBean.getScore())));
                switch (datasBean.getConvert_type()){
                    case "1"://金币兑换
                        holder.tvGoldCount.setVisibility(View.VISIBLE);
                        break;
                    case "5"://人民币支付
                        holder.rtvMoneyCount.setVisibility(View.VISIBLE);
                        break;
                    case "4"://金币兑换+人民币支付
                        holder.tvGoldCount.setVisibility(View.VISIBLE);
                        holder.rtvMoneyCount.setVisibility(View.VISIBLE);
                        break;
                    case "2"://兑换码兑换
                        holder.rtvExcode.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public class ViewHolder {
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_gold_count)
        TextView tvGoldCount;
        @BindView(R.id.rtv_money_count)
        RoundTextView rtvMoneyCount;
        @BindView(R.id.rtv_excode)
        RoundTextView rtvExcode;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.rl_continer)
        RelativeLayout rlContiner;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
