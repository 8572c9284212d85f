/*
 * Runs VideoInfoBase.loadAll on its own thread, then passes the list in a LoadVideosCallback to
 * UIHandler.sendEmptyMessage with what 1; the adapter is changed only inside that callback.
 */
package cn.milalia.core.gui.videolist;

import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;

class LoadVideosThread extends Thread {

	final VideoGridAdapter adapter;

	LoadVideosThread(VideoGridAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		ArrayList<VideoInfoBase> videos = VideoInfoBase.loadAll();
		UIHandler.sendEmptyMessage(1, new LoadVideosCallback(this, videos));
	}

}
