/*
 * Sends a preview's result map to handlePreviewResult on the grid adapter of the cell that opened
 * the preview, together with that cell's video.
 */
package cn.milalia.core.gui.videolist;

import com.mob.tools.a_2;

import java.util.HashMap;

class PreviewResultCallback extends a_2 {

	final PreviewClickListener clickListener;

	PreviewResultCallback(PreviewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onResult(HashMap<String, Object> data) {
		clickListener.adapter.handlePreviewResult(data, clickListener.video);
	}

}
