/*
 * Opens an OfflinePreviewActivity for the one video bound to a grid cell, using showForResult. The
 * PreviewResultCallback keeps this listener, so the result reaches the adapter's
 * handlePreviewResult together with that same video; bindItem makes a new instance on every bind.
 */
package cn.milalia.core.gui.videolist;

import android.view.View;
import android.view.View.OnClickListener;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.preview.OfflinePreviewActivity;

class PreviewClickListener implements OnClickListener {

	final VideoGridAdapter adapter;
	final VideoInfoBase video;

	PreviewClickListener(VideoGridAdapter adapter, VideoInfoBase video) {
		this.adapter = adapter;
		this.video = video;
	}

	public void onClick(View view) {
		// 执行视频预览请求
		OfflinePreviewActivity offlinePreview = new OfflinePreviewActivity();
		offlinePreview.setVideo(video);
		offlinePreview.showForResult(view.getContext(), null, 
				new PreviewResultCallback(this));
	}

}
