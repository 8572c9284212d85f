/*
 * Builds a black full-screen ViewPager from three intent extras: "data" supplies the ImageInfo
 * list, "index" the starting page (default 0), and "bdinfo" the tapped thumbnail's geometry. Each
 * page is a new ImageView that Glide fills from the item's url, and tapping any page finishes the
 * activity. When the geometry has a positive width and height, the whole pager plays a 300 ms
 * scale animation from the thumbnail's size up to full size.
 */
package com.jaltanix.fansee.app.moments.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.jaltanix.fansee.app.task.adapter.BasePagerAdapter;
import com.jaltanix.fansee.system.common.bean.moments.ImageBDInfo;
import com.jaltanix.fansee.system.common.bean.moments.ImageInfo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 圈子图片的大图预览: 左右滑动查看 data 中的各张图片, 从第 index 张开始;
 * 打开时从被点击的缩略图 (bdinfo) 的位置放大展开, 点击图片关闭.
 */
public class PreviewImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first but used only after the pager is built; it may be null when the caller sent
        // no geometry, and the check below handles that.
        ImageBDInfo bdInfo = (ImageBDInfo) getIntent().getSerializableExtra("bdinfo");

        BasePagerAdapter<ImageInfo> adapter = new BasePagerAdapter<ImageInfo>() {
            @Override
            public View newView(int position) {
                // A new ImageView is created for every page request; nothing here reuses old page
                // views.
                ImageView imageView = new ImageView(PreviewImage.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PreviewImage.this).load(getItem(position).url).into(imageView);
                return imageView;
            }
        };
        adapter.addData((List<ImageInfo>) getIntent().getSerializableExtra("data"));
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the pager already has pages to move to.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        setContentView(viewPager);

        if (bdInfo != null && bdInfo.width > 0 && bdInfo.height > 0) {
            // 以缩略图所在的位置为不动点, 从缩略图的大小放大到全屏
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            // The scale is capped at 0.99 so that 1 - scale never reaches zero in the pivot
            // division below. For example, a 270 px wide thumbnail on a 1080 px screen gives 0.25.
            float scaleX = Math.min(bdInfo.width / screenWidth, 0.99f);
            float scaleY = Math.min(bdInfo.height / screenHeight, 0.99f);
            // These pivots are absolute pixels. When a view scales from s to 1 around pivot p, its
            // left edge starts at p(1 - s), so setting p = x/(1 - s) puts that edge on the
            // thumbnail. With x = 100 and s = 0.25, p is about 133.3, and 133.3 × 0.75 = 100.
            ScaleAnimation zoom = new ScaleAnimation(scaleX, 1f, scaleY, 1f,
                    bdInfo.x / (1 - scaleX), bdInfo.y / (1 - scaleY));
            zoom.setDuration(300);
            viewPager.startAnimation(zoom);
        }
    }
}
