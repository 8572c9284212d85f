package cn.milalia.core.gui.layouts;

import android.os.Handler;
import android.os.Message;

import com.mob.tools.b.m;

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
				m.sendEmptyMessageDelayed(1, 333, this);
			}
		}
		return false;
	}

}
