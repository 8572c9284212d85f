/*
 * Reports the active player's position to the view's progress listener and reposts itself as
 * message 1 every 333 ms. The loop ends once the view is released or not playing, or has no
 * listener; play() and onPrepared restart it.
 */
package cn.milalia.core.gui.layouts;

import android.os.Handler;
import android.os.Message;

import com.mob.tools.utils.UIHandler;

class ProgressTicker implements Handler.Callback {
	final SrecVideoView videoView;

	ProgressTicker(SrecVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!videoView.released) {
			if (videoView.progressListener != null && videoView.isPlaying()) {
				videoView.progressListener.onProgressChange(
						videoView.players[videoView.currentIndex]
								.getCurrentPosition());
				UIHandler.sendEmptyMessageDelayed(1, 333, this);
			}
		}
		return false;
	}

}
