/*
 * Completes a handover between the view's two players once the new player's seek finishes.
 */
package cn.milalia.core.gui.layouts;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final SrecVideoView videoView;
	final MediaPlayer previousPlayer;

	SeekCompleteListener(SrecVideoView videoView, MediaPlayer previousPlayer) {
		this.videoView = videoView;
		this.previousPlayer = previousPlayer;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Cleared first so that the seekTo below cannot re-enter this method.
		mp.setOnSeekCompleteListener(null);
		previousPlayer.setDisplay(null);
		mp.setDisplay(videoView.getHolder());
		// Re-syncs to the old player's position, then stops and resets the old player so prepare()
		// can load it again.
		mp.seekTo(previousPlayer.getCurrentPosition());
		previousPlayer.stop();
		previousPlayer.reset();
	}
}
