/*
 * Hosts the video list and picks the portrait or landscape delegate in the orientation callbacks.
 * onCreate sets the window background and then hands control to that delegate. The host picks the
 * orientation (OrientationActivity.setOrientation(1|2)) before show(context, null); see README.
 */
package cn.milalia.core.gui.videolist;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import cn.milalia.core.gui.OrientationActivity;

import com.mob.tools.utils.BitmapHelper;

/**
 * 录屏视频列表 UI。
 * 包含两个具体的实现方式：横屏以及竖屏。
 *
 */
public class VideoListActivity extends OrientationActivity {
    private BitmapDrawable background;
    private VideoListDelegate delegate;

    public void setBackground(BitmapDrawable background) {
        this.background = background;
    }

    @Override
    protected void onPortraitOrientation() {
        // 系统屏幕方向竖屏时，创建竖屏UI
        delegate = new PortVideoDelegate();
    }

    @Override
    protected void onLandscapeOrientation() {
        // 系统屏幕方向横屏时，创建横屏UI
        delegate = new LandVideoDelegate();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // background is read only here, so setBackground has to be called before onCreate to take
        // effect; without it a computed colour fill is used.
        if (background == null) {
            int color = BitmapHelper.mixAlpha(0x7F000000, 0xFFFFFF);
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        } else {
            activity.getWindow().setBackgroundDrawable(background);
        }

        // 创建并显示UI
        delegate.attach(this);
        delegate.show();
    }

}
