/*
 * Base for the portrait and landscape preview pages that the activity creates. It holds the video
 * to show and a Handler that delivers messages to this object's handleMessage. Subclasses supply
 * handleMessage and onClick, and may override the empty lifecycle hooks.
 */
package cn.milalia.core.gui.preview;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.BasePage;

public abstract class OfflinePreviewController extends BasePage<OfflinePreviewActivity> implements
        Handler.Callback, View.OnClickListener {

    protected VideoInfoBase video;

    /**
     * Built at construction with no Looper argument, so it binds to the constructing thread's
     * Looper, and that thread must have one.
     */
    protected Handler handler = new Handler(this);

    public void setVideo(VideoInfoBase video) {
        this.video = video;
    }

    public void applyConfiguration(Configuration newConfig) {

    }

    /**
     * Called when the activity is paused.
     */
    public void pause() {

    }

    /**
     * Called when the activity is resumed.
     */
    public void resume() {

    }

    /**
     * Called when the activity is destroyed.
     */
    public void release() {

    }
}
