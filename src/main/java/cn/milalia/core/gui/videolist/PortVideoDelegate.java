/*
 * Drives the portrait list. show builds the view, loads all videos, sets the header title from
 * their count and fills the ListView through a VideoListAdapter that receives this delegate. A tap
 * on the back control finishes the host, and a tap on the dimmed dialog layer hides that layer.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;

import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;

/**
 * 竖屏状态下本地视频列表UI处理类。
 *
 * 完成竖屏页图标的设置等个性.
 */
public class PortVideoDelegate extends VideoListDelegate {
    private SrecLocalVideoPort portView;

    @Override
    public void show() {
        portView = new SrecLocalVideoPort(host.getContext());
        setView(portView);
        ArrayList<VideoInfoBase> videos = VideoInfoBase.loadAll();
        portView.backContainer.setOnClickListener(this);
        // update title
        updateTitle(videos.size());
        // update list
        VideoListAdapter adapter = new VideoListAdapter(this);
        adapter.setVideos(videos);
        portView.videoList.setAdapter(adapter);

        // dialog
        portView.dialogLayer.setOnClickListener(this);
    }

    /**
     * With 3 videos, the title resource is formatted with 3. A count of 0 or less finishes the
     * host, so an empty list closes the page instead of showing a zero count.
     */
    public void updateTitle(int videoCount) {
        if (videoCount > 0) {
            int resId = ResHelper.getStringRes(
                    host.getContext(), "srec_local_video_title");
            String title = host.getContext().getString(resId, videoCount);
            portView.titleText.setText(title);
        } else {
            //页面关闭
            host.finish();
        }
    }

    public SrecLocalVideoPort getPortView() {
        return portView;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(portView.backContainer)) {
            host.finish();
        } else if (v.equals(portView.dialogLayer)) {
            portView.dialogLayer.setVisibility(View.GONE);
        }
    }

}
