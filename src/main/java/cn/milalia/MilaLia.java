/*
 * 录屏入口: the recorder as the capture screen drives it. startRecorder installs MilaliaConfig and
 * has the capture engine record into a new video of the local store (VideoInfoBase.initNewVideo);
 * stopRecorder ends the capture. When the engine reports the written file, the video is stored as
 * its .vi record, which the local video list reads, it becomes the last recording, and the state
 * callback hears 0 (合成成功); a capture that wrote no file reports 1. active2dUI and unActive2dUI
 * keep whether Unity's 2D UI is on; the capture screen turns it off while it records.
 */
package cn.milalia;

import android.content.Context;

import cn.milalia.core.biz.MilaliaConfig;
import cn.milalia.core.biz.VideoInfoBase;

import com.intel.inde.mp.samples.unity.Capturing;

public class MilaLia implements Capturing.OnRecDoneListener {
	public static final int STATE_MERGED = 0;
	public static final int STATE_FAILED = 1;

	private static MilaLia instance;
	private final MilaliaConfig config = new MilaliaConfig();
	private MilaLiaStateCallBack stateCallBack;
	private VideoInfoBase recording;
	private String lastRecordingPath;
	private boolean ui2dActive = true;

	public interface MilaLiaStateCallBack {
		void onStateCallBack(int state);
	}

	public static synchronized MilaLia getInstance() {
		if (instance == null) {
			instance = new MilaLia();
		}
		return instance;
	}

	public void setOnStateCallBackListener(MilaLiaStateCallBack callBack) {
		this.stateCallBack = callBack;
	}

	public void startRecorder() {
		MilaliaConfig.install(currentApplication(), config);
		recording = new VideoInfoBase();
		recording.initNewVideo();
		Capturing.getInstance(this).startCapturing(recording.getPath());
	}

	public void stopRecorder() {
		// The capture screen listens to the engine too; the engine's report is the recorder's.
		Capturing.getInstance(this).stopCapturing();
	}

	@Override
	public void onRecDone(String recordedPath) {
		int state = STATE_FAILED;
		if (recordedPath != null) {
			recording.saveToFile();
			lastRecordingPath = recordedPath;
			state = STATE_MERGED;
		}
		if (stateCallBack != null) {
			stateCallBack.onStateCallBack(state);
		}
	}

	public String getLastRecordingPath() {
		return lastRecordingPath;
	}

	public void active2dUI() {
		ui2dActive = true;
	}

	public void unActive2dUI() {
		ui2dActive = false;
	}

	/** The running application, as Android keeps it for the process. */
	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
