/*
 * Holds the views of one moment row: the video, photo and text containers, the player, the text
 * and time fields, the photo grid and nine image slots. Every view is looked up once in the
 * constructor, including for the header, where absent ids yield null.
 */
package com.jaltanix.fansee.app.moments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanix.fansee.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MomentsViewHolder extends RecyclerView.ViewHolder {
    /**布局列表*/
    private int[] imageIds = {R.id.img_0, R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6, R.id.img_7, R.id.img_8};
    public RelativeLayout videoContainer;
    public JCVideoPlayerStandard videoPlayer;
    public RelativeLayout photoContainer;
    public RelativeLayout textContainer;
    public TextView textView;
    public GridLayout gridView;
    public TextView timeView;
    /**
     * Slot i is found by imageIds[i]; the adapter uses at most the first six.
     */
    public ImageView[] imageViews = new ImageView[9];

    public MomentsViewHolder(View itemView, int type) {
        super(itemView);

        videoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_video);
        videoPlayer = (JCVideoPlayerStandard)itemView.findViewById(R.id.video_player);
        photoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_photo);
        textContainer = (RelativeLayout) itemView.findViewById(R.id.rl_text);
        textView = (TextView) itemView.findViewById(R.id.tv_text);
        gridView = (GridLayout) itemView.findViewById(R.id.gridview);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        // Fills the nine slots in the same order as imageIds, so the slot index matches the img_
        // id suffix.
        for (int i = 0; i < 9; i ++) {
            imageViews[i] = (ImageView) itemView.findViewById(imageIds[i]);
        }
    }
}
