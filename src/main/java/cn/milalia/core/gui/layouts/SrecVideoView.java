/*
 * Video surface backed by two MediaPlayers, with currentIndex naming the one shown and controlled.
 * prepare() loads the URI into the current player when it is idle, or into the other one while
 * playback runs. onPrepared then either starts the current player or hands over to the newly
 * prepared one, moving listeners and position; SeekCompleteListener later moves the display.
 * Surface callbacks attach the active player to the holder and pause and resume it across surface
 * loss. ProgressTicker polls the position, and the released flag set by release() stops the paths
 * that check it.
 */
package cn.milalia.core.gui.layouts;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.UIHandler;

import java.io.IOException;

public class SrecVideoView extends SurfaceView implements
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	private Uri uri;

	/**
	 * Package-visible so that ProgressTicker can read the active player's position.
	 */
	MediaPlayer[] players;
	int currentIndex;

	private MediaPlayer.OnCompletionListener completionListener;

	private MediaPlayer.OnPreparedListener preparedListener;

	private MediaPlayer.OnErrorListener errorListener;

	/**
	 * One-shot flag: it makes the next onPrepared skip starting playback and is cleared there.
	 */
	private boolean holdPlayback;
	/**
	 * Set when the surface is destroyed during playback, so that surfaceCreated restarts it.
	 */
	private boolean pendingResume;
	boolean released;

	OnProgressChangeListener progressListener;
	private Handler.Callback progressCallback;

	public SrecVideoView(Context context) {
		super(context);
		initPlayers(context);
	}

	public SrecVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayers(context);
	}

	public SrecVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPlayers(context);
	}

	private void initPlayers(Context context) {
		setBackgroundColor(0xff000000);
		getHolder().addCallback(this);
		players = new MediaPlayer[2];
		for (int i = 0; i < players.length; i++) {
			players[i] = new TransparentMediaPlayer(this);
			players[i].setOnPreparedListener(this);
		}
		progressCallback = new ProgressTicker(this);
	}

	public void prepare() throws IOException {
		if (!released) {
			// An idle current player is reset and reloaded; otherwise the other player is prepared
			// so playback continues until it is ready. setVideoUri must have been called first.
			if (!players[currentIndex].isPlaying()) {
				players[currentIndex].reset();
				players[currentIndex].setDataSource(getContext(), uri);
				players[currentIndex].prepareAsync();
				MilaLiaLogger.getInstance().d("======= preparing "
						+ uri.toString() + " on player " + currentIndex);
			} else {
				int index = (currentIndex + 1) % 2;
				// No reset here: the other player is either newly constructed or was reset by
				// SeekCompleteListener after the previous handover.
				players[index].setDataSource(getContext(), uri);
				players[index].prepareAsync();
				MilaLiaLogger.getInstance().d("======= preparing "
						+ uri.toString() + " on player " + index);
			}
		}
	}

	public void seekTo(int msec) {
		boolean needStart = false;
		// Playback is paused around the seek and restarted only if it was running.
		if (players[currentIndex].isPlaying()) {
			players[currentIndex].pause();
			needStart = true;
		}
		players[currentIndex].seekTo(msec);
		if (needStart) {
			players[currentIndex].start();
		}
	}

	public void fitVideoSize(int maxWidth, int maxHeight) {
		// Needs RelativeLayout.LayoutParams on this view. Before a video is prepared the player
		// reports a 0x0 video size.
		if (players[currentIndex] != null) {
			int[] videoSize = new int[] {
					players[currentIndex].getVideoWidth(),
					players[currentIndex].getVideoHeight() };
			int[] maxSize = new int[] { maxWidth, maxHeight };
			int[] fixWindowSize = com.mob.tools.utils.BitmapHelper.fixRect(videoSize, maxSize);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.width = fixWindowSize[0];
			params.height = fixWindowSize[1];
			setLayoutParams(params);
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
		// Bound only to the current player here; onPrepared moves it to the new player on a
		// handover.
		players[currentIndex].setOnCompletionListener(completionListener);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	public void setVideoUri(Uri uri) {
		this.uri = uri;
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.progressListener = listener;
	}

	public void pause() {
		if (players[currentIndex].isPlaying()) {
			players[currentIndex].pause();
		}
	}

	public void play() {
		if (!players[currentIndex].isPlaying()) {
			players[currentIndex].start();
		}
		// Starts the ticker on every call; it then reposts itself while playback continues.
		UIHandler.sendEmptyMessage(1, progressCallback);
	}

	public void stop() {
		if (players[currentIndex].isPlaying()) {
			players[currentIndex].pause();
		}
		// After stop() the player must be prepared again before it can play.
		players[currentIndex].stop();
	}

	public void release() {
		for (int i = 0; i < players.length; i++) {
			players[i].release();
		}
		released = true;
	}

	public boolean isPlaying() {
		// Returns false after release() without touching the released players.
		return !released && players[currentIndex].isPlaying();
	}

	public void holdPlayback() {
		holdPlayback = true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		MilaLiaLogger.getInstance().d("======= onPrepared");
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}

		// A prepared current player is a fresh load, and it starts unless playback is held.
		if (mp.equals(players[currentIndex])) {
			if (!holdPlayback) {
				MilaLiaLogger.getInstance().d("======= start");
				mp.start();
			}
		} else {
			MediaPlayer orig = players[currentIndex];
			// The new player becomes current before its seek completes, so later calls already act
			// on it while SeekCompleteListener swaps the display and resets the old one.
			currentIndex = (currentIndex + 1) % 2;
			mp.seekTo(orig.getCurrentPosition());
			mp.setOnSeekCompleteListener(new SeekCompleteListener(this, orig));
			orig.setOnCompletionListener(null);
			mp.setOnCompletionListener(completionListener);
			orig.setOnErrorListener(null);
			mp.setOnErrorListener(errorListener);
			// Only when the old player was playing is it paused and the new one started; otherwise
			// neither plays.
			if (orig.isPlaying()) {
				orig.pause();
				if (!holdPlayback) {
					MilaLiaLogger.getInstance().d("======= start");
					mp.start();
				}
			}
		}
		holdPlayback = false;
		// Restarts the progress ticker, which stops at once if nothing is playing.
		UIHandler.sendEmptyMessage(1, progressCallback);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Re-attaching on every change keeps whichever player is current on this surface.
		players[currentIndex].setDisplay(getHolder());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		players[currentIndex].setDisplay(getHolder());
		if (pendingResume) {
			players[currentIndex].start();
		}
		pendingResume = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Skipped after release(), since the players have already been released.
		if (!released) {
			if (players[currentIndex].isPlaying()) {
				players[currentIndex].pause();
				pendingResume = true;
			}
			players[currentIndex].setDisplay(null);
		}
	}

}
