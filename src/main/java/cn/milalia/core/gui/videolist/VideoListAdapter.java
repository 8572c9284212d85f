/*
 * Shows the videos given to setVideos as a list of rows, each with a thumbnail, a title, a size
 * label and a delete button. Clicks on those three views all come back to onClick, which finds the
 * row through the view's tag and the video through the row's tag. The thumbnail opens a preview,
 * the title opens the rename dialog in the host's port view with CloseDialogListener and
 * SaveTitleListener, and the delete button calls video.delete. Each bound video has this adapter
 * as its update listener, so onRemove drops the video and its thumbnail path.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.GuiUtils;
import cn.milalia.core.gui.preview.OfflinePreviewActivity;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListAdapter extends BaseAdapter
		implements OnClickListener, VideoInfoBase.OnUpdateListener {

	PortVideoDelegate host;
	private ArrayList<VideoInfoBase> videos;
	/**
	 * The thumbnail is fixed at 105 × 62 dp, whatever the size of the row view.
	 */
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Maps a video's uniqueId to its saved thumbnail path; setVideos replaces it with an empty
	 * map, and onRemove drops the entry.
	 */
	private HashMap<Long, String> imagePaths;

    public VideoListAdapter(PortVideoDelegate host) {
        this.host = host;
        thumbWidth = GuiUtils.dpToPx(105);
        thumbHeight = GuiUtils.dpToPx(62);
    }

    /**
     * Reads videos directly, so setVideos must have been called first.
     */
    public VideoInfoBase getVideo(int position) {
        return videos.get(position);
    }

    /** 设置视频列表 */
    public void setVideos(ArrayList<VideoInfoBase> videos) {
        this.videos = videos;
        imagePaths = new HashMap<Long, String>();
    }

	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	public Object getItem(int position) {
		return getVideo(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new SrecLocalVideoItemPort(parent.getContext());
		}

		SrecLocalVideoItemPort holder = (SrecLocalVideoItemPort) convertView;
		VideoInfoBase video = getVideo(position);
		video.setOnUpdateListener(this);
		// The row's tag holds its video and each clickable child's tag holds the row, which is the
		// chain onClick follows.
		holder.setTag(video);

		// 封面
		holder.thumbnail.setTag(holder);
		holder.thumbnail.setOnClickListener(this);
		try {
			String path = imagePaths.get(video.getUniqueId());
			Bitmap bm;

			// The first bind renders, pads and saves the thumbnail through BitmapHelper.saveBitmap and
			// records the path; later binds load the saved file.
			if (TextUtils.isEmpty(path)) {
				bm = video.getScaledThumbnail(thumbWidth);
				bm = fitBitmapToThumb(holder.thumbnail, bm);
				path = BitmapHelper.saveBitmap(parent.getContext(), bm);
				imagePaths.put(video.getUniqueId(), path);
			} else {
				bm = BitmapHelper.getBitmap(path);
			}
			holder.thumbnail.setBackground(new BitmapDrawable(
					parent.getResources(), bm));
		} catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}

		// 标题
		holder.title.setText(getDisplayTitle(video, parent.getContext()));
		holder.title.setTag(holder);
		holder.title.setOnClickListener(this);

		// 底部标签
		holder.progressBar.setVisibility(View.INVISIBLE);
		holder.statusDot.setVisibility(View.INVISIBLE);
		holder.uploadText.setVisibility(View.INVISIBLE);
		holder.sizeText.setVisibility(View.VISIBLE);
		try {
			// Same formatting as the grid: under 1 KB shows 1 KB; e.g. 5000 KB gives 4 with
			// remainder 904, shown as "4.88 MB".
			int size = (int) (video.getFileSize() / 1024);
			if (size < 1) {
				holder.sizeText.setText("1 KB");
			} else if (size < 1024) {
				holder.sizeText.setText(size + " KB");
			} else {
				int remainder = size % 1024;
				holder.sizeText.setText((size / 1024) + "." + String.format("%02d", remainder * 100 / 1024) + " MB");
			}
		} catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}

		// 删除按钮
		holder.deleteButton.setTag(holder);
		holder.deleteButton.setOnClickListener(this);
		return convertView;
	}

	/**
	 * The host's title gets the new count before the list redraws; onRemove and SaveTitleListener
	 * both come through here.
	 */
	public void notifyDataSetChanged() {
		if (host != null) {
			host.updateTitle(getCount());
		}

		super.notifyDataSetChanged();
	}

	public void onClick(View view) {
		SrecLocalVideoItemPort holder = (SrecLocalVideoItemPort) view.getTag();
		final VideoInfoBase video = (VideoInfoBase) holder.getTag();
		if (view.equals(holder.thumbnail)) {
			OfflinePreviewActivity offlinePreview = new OfflinePreviewActivity();
			offlinePreview.setVideo(video);
			offlinePreview.show(view.getContext(), null);
		} else if (view.equals(holder.title)) {
			// Shows the dialog layer with the current title already filled in; both buttons get
			// new listeners on each open, so OK saves the video that was tapped last.
			host.getPortView().dialogLayer.setVisibility(View.VISIBLE);
			host.getPortView().titleEdit.setText(holder.title.getText());
			host.getPortView().cancelButton.setOnClickListener(
					new CloseDialogListener(this));
			host.getPortView().okButton.setOnClickListener(
					new SaveTitleListener(this, video));
		} else if (view.equals(holder.deleteButton)) {
			// The row is not removed here; videos changes only in onRemove.
			video.delete();
		}
	}

	public void onUpdate(VideoInfoBase video) {
	}

	/**
	 * Finds the entry by uniqueId, then drops both the video and its cached path before
	 * refreshing.
	 */
	public void onRemove(VideoInfoBase video) {
		long id = video.getUniqueId();
		VideoInfoBase v = null;
		for (VideoInfoBase item : videos) {
			if (item.getUniqueId() == id) {
				v = item;
				break;
			}
		}
		if (v == null) {
			return;
		}

		videos.remove(v);
		imagePaths.remove(id);
		notifyDataSetChanged();
	}

	/**
	 * Pads to thumbWidth × thumbHeight and centres vertically; e.g. a thumbHeight of 124 and a
	 * bitmap height of 100 give a top offset of 12.
	 */
	private Bitmap fitBitmapToThumb(View v, Bitmap bm) {
		Bitmap resultBitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, 
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int bmHeight = bm.getHeight();
		canvas.drawBitmap(bm, 0, (thumbHeight - bmHeight) / 2, paint);
		return resultBitmap;
	}

	/**
	 * Tries the video's text, then its title, then the string resource srec_share_a_video_clip,
	 * then "". Text that is only whitespace counts as empty.
	 */
	private String getDisplayTitle(VideoInfoBase video, Context context) {
		String displayTitle = video.getText();
		if (displayTitle == null || TextUtils.isEmpty(displayTitle.trim())) {
			displayTitle = video.getTitle();
			if (displayTitle == null || TextUtils.isEmpty(displayTitle.trim())) {
				displayTitle = context.getString(
						ResHelper.getStringRes(context, "srec_share_a_video_clip"));
				if (displayTitle == null || TextUtils.isEmpty(displayTitle.trim())) {
					displayTitle = "";
				}
			}
		}
		return displayTitle;
	}

}
