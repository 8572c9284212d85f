/*
 * Plays a recorded video full screen in landscape, with an overlay controller for play/pause,
 * seeking, title editing, sharing and deleting. Handler message 1 hides the controls 10 seconds
 * after the last activity, and a transparent mask view then catches the next tap to show them
 * again. The paused, completed, seeking and closing flags carry state between the click handlers,
 * the media callbacks and release(). Confirming a title edit saves it to the video, and the share
 * button makes release() share the video.
 */
package cn.milalia.core.gui.preview;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.HashMap;

import cn.milalia.core.biz.MilaliaConfig;
import cn.milalia.core.gui.layouts.OnProgressChangeListener;
import cn.milalia.core.gui.layouts.OnSrecSeekBarChangeListener;
import cn.milalia.core.gui.layouts.SrecSeekable;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.ResHelper;

public class LandscapeOfflinePreview extends PreviewPage implements MediaPlayer.OnCompletionListener,
       MediaPlayer.OnPreparedListener, TextView.OnEditorActionListener,
       OnProgressChangeListener, OnSrecSeekBarChangeListener {
	private SrecVideoView videoView;
	private SrecOfflinePreviewControllerLand controller;
	private View maskView;
	/**
	 * Set by pause() and cleared by resume(); onPrepared reads it to hold playback if the page was
	 * paused before preparation finished.
	 */
	private boolean paused;
	/**
	 * Set at the end of playback so that the next play tap seeks before playing.
	 */
	private boolean completed;
	/**
	 * True while the user drags the seek bar, which stops the auto-hide from firing.
	 */
	private boolean seeking;
	/**
	 * Set only by the share button; release() then shares the video.
	 */
	private boolean closing;
	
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
		
		controller = new SrecOfflinePreviewControllerLand(activity.getContext());
		controller.topBar.setOnClickListener(this);
		controller.pauseIcon.setOnClickListener(this);
		controller.titleEdit.setOnClickListener(this);
		controller.shareContainer.setOnClickListener(this);
		controller.spacer.setOnClickListener(this);
		controller.deleteButton.setOnClickListener(this);
		controller.seekBar.setOnSeekBarChangeListener(this);
		controller.titleEdit.setText(video.getTitle());
		// Registers this page so that confirming a title edit reaches onEditorAction, which saves
		// the title.
		controller.setEditorActionListener(this);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainView.addView(controller, lp);
		
		// Added last so it draws above the video and the controller; while visible it takes the
		// tap that brings the controls back.
		maskView = new View(activity.getContext());
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainView.addView(maskView, lp);
		maskView.setOnClickListener(this);
		maskView.setVisibility(View.INVISIBLE);
				
		videoView.setVideoUri(Uri.parse(video.getPath()));
		// A failed prepare is only logged, so the page stays open without duration or sizing from
		// onPrepared.
		try {
			videoView.prepare();
		} catch (Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
		
		// Starts the first auto-hide countdown of 10 seconds (10 * 1000 ms).
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}
	
	@Override
	public void pause() {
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
		// Removing before posting keeps a single pending hide message and restarts the 10 second
		// countdown.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}
	
	@Override
	public void release() {
		// Closes the keyboard in case the title is still being edited when the page is released.
		com.mob.tools.utils.DeviceHelper.getInstance(activity.getContext()).hideSoftInput(controller.titleEdit);
		try {
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			videoView.stop();
			videoView.release();
		} catch (Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}
			
		// Shares only when leaving through the share button, which set closing.
		if (video != null && closing) {
			video.share();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // 无操作时自动隐藏控件
			int softKbdStatus = controller.titleEdit.getInputType();
			boolean masked = maskView.getVisibility() == View.VISIBLE;
			// Hides only when no drag is in progress, the title is not in edit mode (input type
			// TYPE_NULL) and the controls are not already hidden; otherwise it checks again in 10
			// seconds.
			if (!seeking && softKbdStatus == InputType.TYPE_NULL && !masked) {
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
		} else if (v.equals(controller.topBar)) { // 关闭
			activity.finish();
		} else if (v.equals(controller.pauseIcon)) { // 播放、暂停
			if (videoView.isPlaying()) {
				try {
					videoView.pause();
				} catch (Throwable t) {
					MilaLiaLogger.getInstance().w(t);
				}
				int resId = ResHelper.getBitmapRes(activity.getContext(),
						"srec_play_video_icon_base");
				controller.pauseIcon.setBackgroundResource(resId);
			} else {
				// After the end, a seek bar still at max restarts from 0 (max 30000, progress
				// 30000 gives seekTo(0)), while a bar dragged back resumes there (progress 12000
				// gives seekTo(12000)); completed is cleared only if the seek does not throw.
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
				int resId = ResHelper.getBitmapRes(activity.getContext(),
						"srec_pause_video_icon_base");
				controller.pauseIcon.setBackgroundResource(resId);
				try {
					videoView.play();
				} catch (Throwable t) {
					MilaLiaLogger.getInstance().w(t);
				}
			}
			// Every play or pause tap restarts the auto-hide countdown.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		} else if (v.equals(controller.titleEdit)) { // 进入输入状态
			int softKbdStatus = controller.titleEdit.getInputType();
			switch (softKbdStatus) {
			// A tap enters editing only from TYPE_NULL; it switches to multi-line text, shows the
			// keyboard and places the cursor after the last character.
			case InputType.TYPE_NULL: {
				controller.titleEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				controller.titleEdit.requestFocus();
				com.mob.tools.utils.DeviceHelper.getInstance(activity.getContext())
						.showSoftInput(controller.titleEdit);
				controller.titleEdit.setSelection(controller.titleEdit.length());
			} break;
			}
		} else if (v.equals(controller.deleteButton)) { // 删除：关闭后由列表删除视频
			// Passes the deleteOnFinish flag back to the caller through the activity result before
			// finishing.
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("deleteOnFinish", true);
			activity.setResult(result);
			activity.finish();
		} else if (v.equals(controller.shareContainer)) {
			// Consumed in release(), which shares the video once the page is torn down.
			closing = true;
			activity.finish();
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
		int resId = ResHelper.getBitmapRes(activity.getContext(), "srec_play_video_icon_base");
		// Pushing the bar to max makes the next play tap restart from 0.
		controller.seekBar.setProgress(controller.seekBar.getMax());
		controller.pauseIcon.setBackgroundResource(resId);
		controller.setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Saves the field's current text for every editor action, whatever its id, and returns
		// false so the event is not consumed.
		String title = controller.titleEdit.getText().toString();
		video.setTitle(title);
		video.saveToFile();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration in milliseconds becomes the seek bar range; the total time label uses whole
		// seconds, so 95400 ms shows 95 seconds.
		int millis = mp.getDuration();
		controller.seekBar.setMax(millis);
		controller.totalTime.setText(MilaliaConfig.formatTime(millis / 1000));
		// The display size comes from BitmapHelper.fixRect given the video's dimensions and the
		// controller's current width and height.
		int[] srcSize = {mp.getVideoWidth(), mp.getVideoHeight()};
		int[] destSize = {controller.getWidth(), controller.getHeight()};
		int[] videoSize = com.mob.tools.utils.BitmapHelper.fixRect(srcSize, destSize);
		videoView.fitVideoSize(videoSize[0], videoSize[1]);
		// Keeps the player held if pause() came before preparation finished.
		if (paused) {
			videoView.holdPlayback();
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
