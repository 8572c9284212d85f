/*
 * Applies a finished load to the grid adapter: it appends the loaded videos if there are any,
 * recounts the pages, calls invalidate and dismisses the loading dialog. A null or empty list
 * still recounts and dismisses, and handleMessage always returns false.
 */
package cn.milalia.core.gui.videolist;

import android.os.Handler;
import android.os.Message;

import cn.milalia.core.biz.VideoInfoBase;

import java.util.ArrayList;

class LoadVideosCallback implements Handler.Callback {

	final ArrayList videos;
	final LoadVideosThread thread;

	LoadVideosCallback(LoadVideosThread thread, 
			ArrayList<VideoInfoBase> videos) {
		this.thread = thread;
		this.videos = videos;
	}

	public boolean handleMessage(Message msg) {
		if (videos != null && videos.size() > 0) {
			thread.adapter.videos.addAll(videos);	
		}
		thread.adapter.recalculatePageCount();
		thread.adapter.invalidate();
		thread.adapter.loadingDialog.dismiss();
		return false;
	}

}
