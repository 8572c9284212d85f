/*
 * Drives the landscape list. show builds SrecLocalVideoLand, hides the pause label, puts a
 * VideoGridAdapter on the pager and reloads it. A tap on the title bar finishes the host. onClick
 * reads landView, so it relies on show having run first.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;

/**
 * 横屏状态的本地视频列表UI处理类。
 *
 * 完成横屏页图标的设置等个性.
 */
public class LandVideoDelegate extends VideoListDelegate{
    private SrecLocalVideoLand landView;

    @Override
    public void show() {
        landView = new SrecLocalVideoLand(host.getContext());
        landView.titleBar.setOnClickListener(this);
        landView.pauseAllButton.setVisibility(View.GONE);
        setView(landView);
        VideoGridAdapter adapter = new VideoGridAdapter(host.getContext());
        landView.viewPager.setAdapter(adapter);
        adapter.reload();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(landView.titleBar)) {
            host.finish();
        }
    }
}
