/*
 * Hosts the offline preview page. The orientation callbacks choose a portrait or landscape
 * controller, onCreate sets the window background and hands the controller this activity and the
 * video, and the other lifecycle calls are forwarded to the controller. A video must be supplied
 * through setVideo or loadVideo before onCreate, since that is where the controller receives it.
 */
package cn.milalia.core.gui.preview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.OrientationActivity;

public class OfflinePreviewActivity extends OrientationActivity {
    private BitmapDrawable background;
    private OfflinePreviewController controller;
    private VideoInfoBase video;

    /**
     * Scans every stored video. On an id match, video is replaced by a separate VideoInfoBase
     * filled by copyTo; if ids repeat the last match wins, and if none match video is left
     * unchanged.
     */
    public void loadVideo(long uniqueId) {
        for (VideoInfoBase v : VideoInfoBase.loadAll()) {
            if (v.getUniqueId() == uniqueId) {
                VideoInfoBase vCopy = new VideoInfoBase();
                v.copyTo(vCopy);
                video = vCopy;
            }
        }
    }

    public void setBackground(BitmapDrawable background) {
        this.background = background;
    }

    public void setVideo(VideoInfoBase video) {
        this.video = video;
    }

    @Override
    protected void onPortraitOrientation() {
        controller = new PortraitOfflinePreview();
    }

    @Override
    protected void onLandscapeOrientation() {
        controller = new LandscapeOfflinePreview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.applyConfiguration(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With no background set, the window gets a ColorDrawable in the colour BitmapHelper.mixAlpha
        // returns for the two constants.
        if (background == null) {
            int color = com.mob.tools.utils.BitmapHelper.mixAlpha(0x7f000000, 0x00ffffff);
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        } else {
            activity.getWindow().setBackgroundDrawable(background);
        }
        // controller is null unless an orientation callback ran first. attach and setVideo run
        // before show.
        controller.attach(this);
        controller.setVideo(video);
        controller.show();
    }

    @Override
    public void onDestroy() {
        controller.release();
        super.onDestroy();
    }

    @Override
    public boolean onFinish() {
        return super.onFinish();
    }

    @Override
    public void onPause() {
        // The controller pauses before the base class does and resumes after it; release likewise
        // runs before super.onDestroy.
        controller.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.resume();
    }

    @Override
    public void setActivity(Activity a) {
        super.setActivity(a);
        // Pan mode shifts the window rather than resizing it when a keyboard opens, and the
        // keyboard starts hidden.
        a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
