/*
 * Shows model pictures in a grid whose cells are sized three per row, and lets the user toggle
 * each model in or out of a set of model ids. getView inflates and sizes a cell once. bindItem
 * then loads the picture with Glide, paints the border from the set and installs a click handler
 * that flips both membership and border. The id set lives for the adapter's lifetime and is read
 * by callers through getModelId.
 */
package com.jaltanix.fansee.app.mapsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.adapter.BaseTypeAdapter;
import com.jaltanix.fansee.system.common.bean.mapsearch.CreateTreasureSelect;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.bumptech.glide.Glide;
import com.u14d.commonlib.utils.DisplayUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 所选取 模型
 */
public class SelectModelAdapter extends BaseTypeAdapter<CreateTreasureSelect.ModelBean> {

    /**
     * Never cleared when the list data changes, so ids of items no longer shown stay selected.
     */
    private Set modelIds = new HashSet() ;

    public Set getModelId(){
        // Returns the set itself, so a caller's changes affect which cells draw as selected on the
        // next bind.
        return modelIds ;
    }

    public SelectModelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_select_model, null);
            viewHolder = new ViewHolder(convertView);
            // With m = 4 dp in pixels and W the first value of getScreenSize, cell width is (W -
            // 4m) / 3 and height is width + 2m. For example, W = 1080 and m = 12 give width 344
            // and height 368.
            int margins = DisplayUtils.dip2px(context,4) ;
            int width = (DisplayUtils.getScreenSize(context)[0]- margins*4)/3 ;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,width + margins*2) ;
            // Only the top margin is set; left and right keep the new params' values, and bottom
            // is 0.
            layoutParams.setMargins(layoutParams.leftMargin, margins ,layoutParams.rightMargin ,0);
            // Sizing happens only on inflate; recycled cells keep these params.
            viewHolder.rlContiner.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindItem(viewHolder,position);
        return convertView ;
    }

    private void bindItem(final ViewHolder holder, final int position) {
        if (holder == null || position < 0 || position >= getCount()){
            return;
        }
        // The image URL is the base URL with getMpic appended directly.
        Glide.with(context).load(RuntimeConfig.IMAGES_DOWNLOAD_URL+listData.get(position).getMpic()).into(holder.ivBg);
        // 复用的格子按所选集合显示本项的选中状态, 点击按所选集合切换
        if (modelIds.contains(listData.get(position).getId())){
            holder.rlContiner.setBackgroundResource(R.drawable.shape_rect_boder_select);
        }else{
            holder.rlContiner.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
        }
        // A new listener replaces the old one on every bind, so a recycled cell's click refers to
        // the position it currently shows.
        holder.rlContiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!modelIds.contains(listData.get(position).getId())){
                    holder.rlContiner.setBackgroundResource(R.drawable.shape_rect_boder_select);
                    modelIds.add(listData.get(position).getId()) ;
                }else{
                    holder.rlContiner.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    modelIds.remove(listData.get(position).getId()) ;
                }
            }
        });
    }

    static class ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.rl_continer)
        RelativeLayout rlContiner;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
