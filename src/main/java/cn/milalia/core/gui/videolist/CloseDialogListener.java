/*
 * Cancel handler for the rename dialog: it hides the host's dialog layer and changes nothing on
 * the video.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;
import android.view.View.OnClickListener;

class CloseDialogListener implements OnClickListener {

	final VideoListAdapter adapter;

	CloseDialogListener(VideoListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		adapter.host.getPortView().dialogLayer.setVisibility(View.GONE);
	}

}
