/*
 * Base screen showing a looping image banner above a tag cloud, inflated from fragment_fanscan.
 * initView finds both views, initListener sends a click on any banner page or any tag to
 * onScreenClick, and initData fills the banner with four local drawables and gives the tag cloud a
 * new TagCloudAdapter. Subclasses react to taps by overriding onScreenClick and reach the banner
 * and adapter through public fields. Navigation events from AbsNavFragment are ignored here, and
 * the error and progress hooks do nothing.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.adapter.TagCloudAdapter;
import com.jaltanix.fansee.app.home.event.IndexItem;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsCamFragment extends AbsNavFragment {

    public ConvenientBanner banner;

    /**
     * Drawable resource ids shown by the banner, one page per entry; the banner is set up with
     * this list.
     */
    private List<Integer> imageResIds = new ArrayList<>();
    private TagCloudView tagCloudView;
    public TagCloudAdapter tagAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fanscan;
    }

    @Override
    protected void initView(View inflate) {
        tagCloudView = (TagCloudView) inflate.findViewById(R.id.tcv_tags);
        banner = (ConvenientBanner) inflate.findViewById(R.id.convenientBanner);
    }

    @Override
    protected void initListener(View inflate) {
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AbsCamFragment.this.onScreenClick();
            }
        });
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                AbsCamFragment.this.onScreenClick();
            }
        });
    }

    @Override
    protected void initData(View inflate) {
        // Clearing first keeps a repeated initData call at four pages instead of appending
        // duplicates.
        imageResIds.clear();
        imageResIds.add(R.drawable.adv_a);
        imageResIds.add(R.drawable.adv_b);
        imageResIds.add(R.drawable.adv_c);
        imageResIds.add(R.drawable.adv_d);

        tagAdapter = new TagCloudAdapter();
        tagCloudView.setAdapter(tagAdapter);

        // Pages turn every 3000 ms; both indicator states use dot_alpha, so selected and
        // unselected dots look alike.
        banner.setPages(new CBViewHolderCreator<ImageHolder>() {
            @Override
            public ImageHolder createHolder() {
                return new ImageHolder();
            }
        }, imageResIds).startTurning(3000).setPageIndicator(new int[]{R.drawable.dot_alpha, R.drawable.dot_alpha});
    }

    @Override
    public void showErrorView(boolean isShow) {

    }

    @Override
    public void showWaitingProgress(boolean isShow) {

    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Empty hook called by both click listeners; subclasses override it to act on a tap.
     */
    public void onScreenClick() {}

    @Override
    public void onNavChange(IndexItem indexItem) {
    }
    public void onResume() {
        super.onResume();
    }
    /**
     * Banner page holder: createView builds a bare ImageView from the hosting activity, and
     * UpdateUI shows the drawable id for that page.
     */
    private class ImageHolder implements Holder<Integer> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(getActivity());
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
