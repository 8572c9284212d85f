/*
 * MediaPlayer that clears the owning view's black background whenever playback starts, letting the
 * video surface show.
 */
package cn.milalia.core.gui.layouts;

import android.media.MediaPlayer;

class TransparentMediaPlayer extends MediaPlayer {
	final SrecVideoView videoView;

	TransparentMediaPlayer(SrecVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void start() {
		videoView.setBackgroundColor(0x00000000);
		super.start();
	}
}
