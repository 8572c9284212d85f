/*
 * Feeds a brand list view in which each row shows a brand's name, date and an auto-turning image
 * banner. Brands live in this adapter's own list, which getCount, getItem and bindView all read,
 * so addData and clearData are the only ways to change what is shown. getView reuses rows through
 * a tag-stored ViewHolder and hands binding to bindView, which fills the banner with one
 * BrandBannerHolder per image and opens the brand's moments screen on any banner tap.
 */
package com.jaltanix.fansee.app.brand.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.moments.activity.MomentsActivity;
import com.jaltanix.fansee.app.photo.adapter.PhotoTypeAdapter;
import com.jaltanix.fansee.system.common.bean.brand.BrandBean;
import com.jaltanix.fansee.system.common.bean.brand.BrandImageBean;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends PhotoTypeAdapter {

    /**
     * Grown by addData and emptied by clearData; positions passed to getView index straight into
     * this list.
     */
    protected final List<BrandBean> brands = new ArrayList<>();

    public BrandListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public void addData(List datas) {
        if(datas != null && !datas.isEmpty()){
            brands.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        brands.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once, then cached in the tag; recycled
        // rows reuse the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_brand_banner, null);
            holder = new ViewHolder();
            holder.banner = (ConvenientBanner) convertView.findViewById(R.id.convenientBanner);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.imageView = (ImageView) holder.banner.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position){
        // Out-of-range positions, for example after clearData but before the list redraws, are
        // skipped rather than throwing.
        if(holder == null || position < 0 || position >= getCount())return;
        final BrandBean brand = brands.get(position);
        if(brand != null){
            holder.banner.setPages(new CBViewHolderCreator<BrandBannerHolder>() {
                                       @Override
                                       public BrandBannerHolder createHolder() {
                                           return new BrandBannerHolder();
                                       }
                                   }, brand.getImages())
                    .startTurning(3000) // 开始自动翻页
                    .setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected});

            holder.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.nameView.setText(brand.getName());
            holder.dateView.setText(brand.getDate());
            // Every banner page leads to the same brand: the tapped index is ignored and only the
            // brand's id and name are passed on.
            holder.banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Intent intent = new Intent(context, MomentsActivity.class);
                    intent.putExtra("id_key", brand.getId());
                    intent.putExtra("title_key", brand.getName());
                    context.startActivity(intent);
                }
            });
        }
    }

    private final class ViewHolder{
        ConvenientBanner banner;
        TextView nameView;
        TextView dateView;
        ImageView imageView;
    }

    private class BrandBannerHolder implements Holder<BrandImageBean> {
        private View bannerView;
        /**
         * Keeps the inflated page so that UpdateUI, called by the banner after createView on the
         * same holder, can find its image view.
         */
        @Override
        public View createView(Context context) {
            bannerView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_brand_item, null, false);
            return bannerView;
        }
        @Override
        public void UpdateUI(Context context, int position, BrandImageBean data) {
            ImageView imageView = (ImageView) bannerView.findViewById(R.id.iv_img);
            TextView nameView = (TextView)bannerView.findViewById(R.id.tv_brand_name);
            Glide.with(context).load(data.getImageAddress()).into(imageView);
        }
    }

}
