/*
 * Plays a recorded video with an overlay controller that offers closing, play/pause and seeking,
 * and hides its controls 10 seconds after the last activity using handler message 1 and a
 * tap-catching mask view. Once the player is prepared, it compares the video's shape with the
 * current orientation and asks the activity to rotate when they disagree. onConfigurationChanged
 * then fits the video to the new size, using the dimensions recorded in onPrepared. The paused,
 * completed and seeking flags link the click handlers, media callbacks and auto-hide check.
 */
package cn.milalia.core.gui.preview;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.milalia.core.biz.MilaliaConfig;
import cn.milalia.core.gui.layouts.OnProgressChangeListener;
import cn.milalia.core.gui.layouts.OnSrecSeekBarChangeListener;
import cn.milalia.core.gui.layouts.SrecSeekable;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.recorder.MilaLiaLogger;

public class PortraitOfflinePreview extends PreviewPage implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, OnProgressChangeListener, OnSrecSeekBarChangeListener {
	private SrecVideoView videoView;
	private SrecOfflinePreviewControllerPort controller;
	private View maskView;
	/**
	 * The orientation last applied to the video, first set in onPrepared and then updated on each
	 * change.
	 */
	private int orientation;
	/**
	 * The video's width and height from onPrepared, reused whenever the orientation changes.
	 */
	private int[] videoSize;
	private boolean paused;
	private boolean completed;
	private boolean seeking;

	@Override
	public void setupViews() {
		RelativeLayout mainView = new RelativeLayout(activity.getContext());
		setContentView(mainView);

		videoView = new SrecVideoView(activity.getContext());
		videoView.setOnPreparedListener(this);
		videoView.setOnProgressChangeListener(this);
		videoView.setOnCompletionListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainView.addView(videoView, lp);

		controller = new SrecOfflinePreviewControllerPort(activity.getContext());
		controller.closeButton.setOnClickListener(this);
		controller.playButton.setOnClickListener(this);
		controller.seekBar.setOnSeekBarChangeListener(this);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainView.addView(controller, lp);

		maskView = new View(activity.getContext());
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainView.addView(maskView, lp);
		maskView.setOnClickListener(this);
		maskView.setVisibility(View.INVISIBLE);

		videoView.setVideoUri(Uri.parse(video.getPath()));
		try {
			videoView.prepare();
		} catch (Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}

		// Starts the first auto-hide countdown of 10 seconds.
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Refits only on a real orientation change, using videoSize from onPrepared, so it expects
		// preparation to have completed first.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			int[] screen = { controller.getWidth(), controller.getHeight() };
			int[] size = com.mob.tools.utils.BitmapHelper.fixRect(videoSize, screen);
			videoView.fitVideoSize(size[0], size[1]);
			// Keeps playback held across the rotation if the page is paused.
			if (paused) {
				videoView.holdPlayback();
			}
		}
	}

	@Override
	public void pause() {
		// Recorded before touching the player so that a later onPrepared or rotation still holds
		// playback.
		paused = true;
		try {
			if (videoView.isPlaying()) {
				videoView.pause();
			}
		} catch (Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
	}

	@Override
	public void resume() {
		paused = false;
		controller.setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	public void release() {
		try {
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			videoView.stop();
			videoView.release();
		} catch (Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // 无操作时自动隐藏控件
			boolean masked = maskView.getVisibility() == View.VISIBLE;
			// Same rule as the landscape page without the title check: hide unless a drag is in
			// progress or the controls are already masked, otherwise check again in 10 seconds.
			if (!seeking && !masked) {
				controller.setVisibility(View.INVISIBLE);
				maskView.setVisibility(View.VISIBLE);
			} else {
				handler.sendEmptyMessageDelayed(1, 10 * 1000);
			}
		} break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(maskView)) { // 显示控件
			controller.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.INVISIBLE);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		} else if (v.equals(controller.spacer)) { // 隐藏控件
			controller.setVisibility(View.INVISIBLE);
			maskView.setVisibility(View.VISIBLE);
		} else if (v.equals(controller.closeButton)) { // 关闭
			activity.finish();
		} else if (v.equals(controller.playButton)) { // 播放、暂停
			if (videoView.isPlaying()) {
				try {
					videoView.pause();
				} catch (Throwable t) {
					MilaLiaLogger.getInstance().w(t);
				}
				controller.playButton.setImageBitmap(controller.playBitmap);
			} else {
				// A bar still at max restarts from 0; a bar the user dragged back resumes at that
				// position; completed is cleared only if the seek does not throw.
				if (completed) {
					try {
						if (controller.seekBar.getProgress()
								== controller.seekBar.getMax()) {
							videoView.seekTo(0);
						} else {
							videoView.seekTo(controller.seekBar.getProgress());
						}
						completed = false;
					} catch (Throwable t) {
						MilaLiaLogger.getInstance().w(t);
					}
				}
				// The button shows the stop image while playing and the play image otherwise.
				controller.playButton.setImageBitmap(controller.stopBitmap);
				try {
					videoView.play();
				} catch (Throwable t) {
					MilaLiaLogger.getInstance().w(t);
				}
			}
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
		// Setting the bar to max makes the next play tap restart from 0.
		controller.seekBar.setProgress(controller.seekBar
				.getMax());
		controller.playButton.setImageBitmap(controller.playBitmap);
		// Shows the controls at the end and restarts the countdown.
		controller.setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int millis = mp.getDuration();
		controller.seekBar.setMax(millis);
		controller.totalTime.setText(MilaliaConfig.formatTime(millis / 1000));
		videoSize = new int[]{mp.getVideoWidth(), mp.getVideoHeight()};
		orientation = activity.getOrientation();
		// A 1280x720 video on a portrait screen asks for landscape, and a 720x1280 video on a
		// landscape screen asks for portrait; fitting then happens in onConfigurationChanged when
		// the new orientation arrives.
		if (orientation == Configuration.ORIENTATION_PORTRAIT
				&& videoSize[0] > videoSize[1]) {
			activity.requestLandscapeOrientation();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& videoSize[0] < videoSize[1]) {
			activity.requestPortraitOrientation();
		} else {
			// Matching or square shapes are fitted now, using the controller's current width and
			// height as the screen size.
			int[] screen = { controller.getWidth(), controller.getHeight() };
			int[] size = com.mob.tools.utils.BitmapHelper.fixRect(videoSize, screen);
			videoView.fitVideoSize(size[0], size[1]);
			if (paused) {
				videoView.holdPlayback();
			}
		}
	}

	@Override
	public void onProgressChange(int progress) {
		// Progress is in milliseconds; 61500 is shown as 61 seconds.
		controller.currentTime.setText(MilaliaConfig.formatTime(progress / 1000));
		controller.seekBar.setProgress(progress);
	}
	
	@Override
	public void onProgressChanged(SrecSeekable seekbar, int progress, boolean fromUser) {
		// Only changes flagged as coming from the user move the player.
		if (fromUser) {
			try {
				videoView.seekTo(progress);
			} catch (Throwable t) {
				MilaLiaLogger.getInstance().w(t);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SrecSeekable seekbar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SrecSeekable seekbar) {
		seeking = false;
	}
	
}
