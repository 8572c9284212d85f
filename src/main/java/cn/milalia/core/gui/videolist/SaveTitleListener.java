/*
 * OK handler for the rename dialog. Trimmed, non-empty text becomes the video's text, is saved
 * with saveToFile, and refreshes the list so getDisplayTitle shows it; empty text leaves the video
 * unchanged. Either way the soft keyboard of titleEdit is hidden through DeviceHelper.getInstance, and the
 * dialog layer is hidden.
 */
package cn.milalia.core.gui.videolist;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.utils.DeviceHelper;

class SaveTitleListener implements OnClickListener {

	final VideoInfoBase video;
	final VideoListAdapter adapter;

	SaveTitleListener(VideoListAdapter adapter, VideoInfoBase video) {
		this.adapter = adapter;
		this.video = video;
	}

	public void onClick(View v) {
		String text = adapter.host.getPortView().titleEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			video.setText(text);
			video.saveToFile();
			adapter.notifyDataSetChanged();
		}

		DeviceHelper.getInstance(adapter.host.getPortView()
				.getContext()).hideSoftInput(adapter.host
						.getPortView().titleEdit);
		adapter.host.getPortView().dialogLayer.setVisibility(View.GONE);
	}

}
