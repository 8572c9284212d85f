/*
 * Sends a preview's result map to handlePreviewResult on the grid adapter of the cell that opened
 * the preview, together with that cell's video.
 */
package cn.milalia.core.gui.videolist;

import com.mob.tools.FakeActivity;

import java.util.HashMap;

class PreviewResultCallback extends FakeActivity {

	final PreviewClickListener clickListener;

	PreviewResultCallback(PreviewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onResult(HashMap<String, Object> data) {
		clickListener.adapter.handlePreviewResult(data, clickListener.video);
	}

}
