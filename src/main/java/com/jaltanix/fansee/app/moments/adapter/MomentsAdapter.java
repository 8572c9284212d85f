/*
 * Feeds a RecyclerView with a moments feed: an optional header at position 0, then one row per
 * MomentsBean. Row content depends on the bean's type string, which selects text only, up to six
 * photos in a grid, or a video player with a cover image. Tapping a photo measures where that
 * image sits on screen, using the hosting MomentsActivity's recyclerView and layoutManager, and
 * starts PreviewImage with the full image list, that rectangle and the tapped index. The
 * constructor casts its context, so the adapter must be created with a MomentsActivity.
 */
package com.jaltanix.fansee.app.moments.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.moments.activity.MomentsActivity;
import com.jaltanix.fansee.app.moments.activity.PreviewImage;
import com.jaltanix.fansee.system.common.bean.moments.ImageBDInfo;
import com.jaltanix.fansee.system.common.bean.moments.ImageInfo;
import com.jaltanix.fansee.system.common.bean.moments.MomentsBean;
import com.bumptech.glide.Glide;
import com.u14d.commonlib.utils.DisplayUtils;
import com.u14d.commonlib.utils.LogCat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends RecyclerView.Adapter<MomentsViewHolder> {
    private String tag = MomentsAdapter.class.getSimpleName();
    /**
     * 布局列表
     */
    private int[] photoIds = {R.id.img_0, R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8};
    /**
     * Holds only the moment beans; the header is never stored here, so adapter positions are
     * offset by one whenever a header is set.
     */
    protected final List<MomentsBean> momentsList = new ArrayList<MomentsBean>();
    private Context context;
    private View headerView;
    private MomentsActivity activity;
    /**
     * A single rectangle object is reused across clicks; each click overwrites its fields before
     * it is put into the intent.
     */
    private ImageBDInfo bdInfo;
    public MomentsAdapter(Context context) {
        this.context = context;
        bdInfo = new ImageBDInfo();
        // Throws ClassCastException unless the context is a MomentsActivity; the activity is later
        // used to reach its list and layout manager.
        activity = (MomentsActivity)context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports an insertion at position 0 so the rows already shown shift down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a moment row; without a header, every position is type
        // 1.
        return (headerView != null && position==0) ? 0 : 1;
    }

    @Override
    public MomentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For the header, the supplied view becomes the item view itself. MomentsViewHolder still
        // looks up its ids on it, and findViewById returns null for any id the header lacks.
        View view = viewType == 0 ? headerView : View.inflate(parent.getContext(), R.layout.list_item_moments, null);
        LogCat.d(tag, "---fillHolder onCreateViewHolder:" + viewType);
        return new MomentsViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MomentsViewHolder holder, int position) {
        fillHolder(holder, position);
    }

    private void fillHolder(MomentsViewHolder viewHolder, int position) {
        // Header rows and out-of-range positions are left as they are.
        if (viewHolder == null || position < 0 || position >= getItemCount() || getItemViewType(position) == 0)
            return;

        // Maps the adapter position to a list index; with a header, position 3 reads momentsList
        // index 2.
        final MomentsBean bean = this.momentsList.get(headerView != null ? position - 1 : position);
        LogCat.d(tag, "---fillHolder called position:" + position + ":" + bean.getType() + ":" + bean.getText());
        if (bean != null) {
            viewHolder.timeView.setText(bean.getDate());
            // "0" is text, "1" is photos and "2" is video. Any other value only sets the time and
            // leaves the recycled row's other views as they were.
            switch (bean.getType()) {
                case "0": {//文字
                    viewHolder.photoContainer.setVisibility(View.GONE);
                    viewHolder.videoContainer.setVisibility(View.GONE);
                    String text = bean.getText();
                    if (!TextUtils.isEmpty(text)) {
                        viewHolder.textContainer.setVisibility(View.VISIBLE);
                        viewHolder.textView.setText(text);
                    }
                }
                break;
                case "1": {//照片
                    viewHolder.videoContainer.setVisibility(View.GONE);
                    viewHolder.textContainer.setVisibility(View.GONE);
                    // The text container is hidden first and shown again only when the bean has
                    // text.
                    viewHolder.photoContainer.setVisibility(View.VISIBLE);
                    String text = bean.getText();
                    if (!TextUtils.isEmpty(text)) {
                        viewHolder.textContainer.setVisibility(View.VISIBLE);
                        viewHolder.textView.setText(text);
                    }
                    if (bean.getImages() != null && !bean.getImages().isEmpty()) {
                        // Every image gets an ImageInfo with a sequential id and its address. The
                        // whole list is kept even when only six are shown, so the preview can page
                        // through all of them.
                        final List<ImageInfo> imageInfoList = new ArrayList<>();
                        for (int i = 0; i < bean.getImages().size(); i ++) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setId(i);
                            imageInfo.setUrl(bean.getImages().get(i).getImageAddress());
                            imageInfoList.add(imageInfo);
                        }
                        LogCat.d(tag, "---imageInfoList size:" + imageInfoList.size());
                        viewHolder.gridView.setVisibility(View.VISIBLE);
                        // Rows are counted from at most six shown images: 4 images give 4/3 = 1
                        // plus 1 for the remainder, so 2 rows; 8 images are capped at 6, giving 2
                        // rows.
                        int shownCount = Math.min(imageInfoList.size(), 6);
                        int rows = shownCount / 3;
                        if (shownCount % 3 > 0) {
                            rows += 1;
                        }
                        //文字距离屏幕的左右位置（单位 dp）
                        int textLRPadding = 54;
                        //两张图片程序采用图片的左右 margin
                        int imageLRMargin = 2;
                        // Cell side in pixels is screen width minus 54dp on each side minus 2dp,
                        // divided by three. For example, 1080px at density 3 gives (1080 - 324 -
                        // 6) / 3 = 250px.
                        float px = (DisplayUtils.widthPixels - dip2px(textLRPadding*2) - dip2px(imageLRMargin))/3;
                        // Grid height is rows times cell side; 2 rows of 250px give 500px.
                        viewHolder.gridView.getLayoutParams().height = (int) (rows * px);
                        // All nine slots are hidden first so a recycled holder does not keep
                        // images from a longer moment.
                        for (int i = 0; i < 9; i ++) {
                            viewHolder.imageViews[i].setVisibility(View.GONE);
                        }
                        // Both branches bind images the same way; the else branch stops at six
                        // when there are more.
                        if (imageInfoList.size() <= 6) {
                            for (int i = 0; i < imageInfoList.size(); i ++) {
                                ImageInfo info = imageInfoList.get(i);
                                viewHolder.imageViews[i].setVisibility(View.VISIBLE);
                                viewHolder.imageViews[i].getLayoutParams().width = (int) px;
                                viewHolder.imageViews[i].getLayoutParams().height = (int) px;
                                Glide.with(context).load(info.url).into(viewHolder.imageViews[i]);
                                // Each listener captures the adapter position and the tapped
                                // view's parents so the tap can work out the image's screen
                                // position.
                                viewHolder.imageViews[i].setOnClickListener(new PhotoClickListener(imageInfoList, position, viewHolder.imageViews[i], i, viewHolder.gridView, viewHolder.photoContainer));
                            }
                        } else {
                            for (int i = 0; i < 6; i ++) { //最多只显示6张
                                ImageInfo info = imageInfoList.get(i);
                                viewHolder.imageViews[i].setVisibility(View.VISIBLE);
                                viewHolder.imageViews[i].getLayoutParams().width = (int) px;
                                viewHolder.imageViews[i].getLayoutParams().height = (int) px;
                                Glide.with(context).load(info.url).into(viewHolder.imageViews[i]);
                                viewHolder.imageViews[i].setOnClickListener(new PhotoClickListener(imageInfoList, position, viewHolder.imageViews[i], i, viewHolder.gridView, viewHolder.photoContainer));
                            }
                        }
                    }

                }
                break;
                case "2": {//视频
                    viewHolder.videoContainer.setVisibility(View.VISIBLE);
                    viewHolder.textContainer.setVisibility(View.GONE);
                    viewHolder.photoContainer.setVisibility(View.GONE);
                    // With no video address, the row keeps the video container visible but the
                    // player is not set up.
                    if (bean.getVideo() == null || TextUtils.isEmpty(bean.getVideo().getVideoAddress())) return;
                    String text = bean.getText();
                    if (!TextUtils.isEmpty(text)) {
                        viewHolder.textContainer.setVisibility(View.VISIBLE);
                        viewHolder.textView.setText(text);
                    }
                    viewHolder.videoPlayer.setUp(bean.getVideo().getVideoAddress(), 1, "");
                    // The cover image is loaded into the player's thumbnail view.
                    Glide.with(context).load(bean.getVideo().getCoverAddress()).into(viewHolder.videoPlayer.thumbImageView);
                }
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Moment count plus one slot when a header is set.
        return (momentsList != null ? momentsList.size() : 0) + (headerView != null ? 1 : 0);
    }

    public void addData(List<MomentsBean> beans) {
        // Null or empty batches are ignored; otherwise beans are appended and the whole list is
        // redrawn.
        if (beans == null || beans.isEmpty()) return;
        this.momentsList.addAll(beans);
        notifyDataSetChanged();
    }

    public void clearData() {
        // The list is not notified here, so callers must refresh the view afterwards, for example
        // through addData.
        this.momentsList.clear();
    }


    /**
     * Captures what the preview needs: the full image list, the row's adapter position, the tapped
     * image and its grid and container, and the image's index.
     */
    class PhotoClickListener implements View.OnClickListener{
        private List<ImageInfo> images;
        private int position;
        private ImageView imageView;
        private GridLayout gridLayout;
        private int index;
        private RelativeLayout container;
        public PhotoClickListener(List<ImageInfo> images, int position, ImageView imageView, int index, GridLayout gridLayout, RelativeLayout container) {
            this.images = images;
            this.position = position;
            this.imageView = imageView;
            this.gridLayout = gridLayout;
            this.index = index;
            this.container = container;
        }

        @Override
        public void onClick(View v) {
            //第一个可见子项的顶部偏移
            int firstChildTop=activity.recyclerView.getChildAt(0).getTop();
            //获取Recycleview 头部隐藏的高度
            int firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPosition();
            float height = 0;
            // Adds up the heights of the visible children from the first visible one through the
            // tapped row. With firstVisiblePosition 2 and position 4, children 0, 1 and 2 are
            // summed.
            for (int i = 0; i < position + 1 - firstVisiblePosition; i++) {
                height = height + activity.recyclerView.getChildAt(i).getHeight();
            }
            // x adds the image's left within the grid, the grid's left within the container, and
            // the container's left within the row.
            bdInfo.x = imageView.getLeft() + gridLayout.getLeft() + container.getLeft();//左边距
            // y adds the summed row heights, the nested top offsets, the first child's top
            // (negative when it is scrolled partly off screen) and the RecyclerView's own top.
            bdInfo.y = height + (container.getTop() + gridLayout.getTop() + imageView.getTop()) + firstChildTop + activity.recyclerView.getTop();//顶部距离=控件自身位置+自身上对齐+自身偏移量+该行顶部
            // Width and height come from the layout params set in fillHolder, so they equal the
            // computed cell side in pixels.
            bdInfo.width = imageView.getLayoutParams().width;
            bdInfo.height = imageView.getLayoutParams().height;

            Intent intent = new Intent(context, PreviewImage.class);
            LogCat.d(tag, "---gv_photo view bdInfo.width:" + bdInfo.width);
            LogCat.d(tag, "---gv_photo view bdInfo.x:" + bdInfo.x);
            LogCat.d(tag, "---gv_photo view bdInfo.y:" + bdInfo.y);
            Log.e("1",images.toString());
            // The list is built as an ArrayList in fillHolder, which makes the Serializable cast
            // hold.
            intent.putExtra("data", (Serializable)images);
            intent.putExtra("bdinfo", bdInfo);
            intent.putExtra("index", index);
            intent.putExtra("type",3);
            context.startActivity(intent);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest; for example, 54dp at density 2.75 gives 148.5 +
     * 0.5, so 149.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
