/*
 * Pages a list of recorded videos into grids of three rows by four columns, with one page per
 * adapter position and a page count derived from the list size. reload shows a progress dialog and
 * starts a LoadVideosThread. Its LoadVideosCallback then fills videos, recomputes pageCount, calls
 * invalidate and dismisses loadingDialog, so those fields are shared with the loading classes.
 * getView builds a page's twelve item views once, and bindItem fills each cell with a cover image
 * cached as a JPEG per video id, a size label, a duration label and a click listener that opens a
 * preview. A preview result or a removal notice can drop a video and recount the pages.
 */
package cn.milalia.core.gui.videolist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import cn.milalia.core.biz.MilaliaConfig;
import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.GuiUtils;
import cn.milalia.recorder.MilaLiaLogger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.gui.ViewPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoGridAdapter extends ViewPagerAdapter
		implements VideoInfoBase.OnUpdateListener {
	/**
	 * rows and columns fix twelve cells per page; pageCount, the cell sizes in getView and the
	 * index passed to bindItem all depend on rows * columns.
	 */
	private final int rows = 3;
	private final int columns = 4;
	/**
	 * Number of grid pages, set only by recalculatePageCount; it stays 0 until a load or a removal
	 * recounts.
	 */
	private int pageCount;
	/**
	 * Gap in pixels taken from 6 dp, used both as the spacer view size and when subtracting gaps
	 * from the parent size to get the cell size.
	 */
	private int spacing;
	private Context context;
	/**
	 * Package-visible so LoadVideosCallback can append the loaded list.
	 */
	ArrayList<VideoInfoBase> videos;
	/**
	 * Created by reload and dismissed by LoadVideosCallback once loading ends.
	 */
	Dialog loadingDialog;

	public VideoGridAdapter(Context c) {
		context = c;
		spacing = GuiUtils.dpToPx(6);
		videos = new ArrayList<VideoInfoBase>();
	}

	/**
	 * Counts pages, not videos.
	 */
	public int getCount() {
		return pageCount;
	}

	/**
	 * A new page is a vertical layout of weighted rows with spacer views between them, each row
	 * holding weighted cells with spacers between them. The cells are kept in row-major order in
	 * the page's tag, so a recycled page is only rebound, not rebuilt.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LinearLayout grid = new LinearLayout(context);
			convertView = grid;
			grid.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lpGridRow = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lpGridRow.weight = 1;
			LinearLayout.LayoutParams lpGridRowSpacing = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, spacing);
			LinearLayout.LayoutParams lpGridCol = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lpGridCol.weight = 1;
			LinearLayout.LayoutParams lpGridColSpacing = new LinearLayout.LayoutParams(
					spacing, LayoutParams.MATCH_PARENT);

			SrecLocalVideosItemLand[] views = 
					new SrecLocalVideosItemLand[rows * columns];
			// Cell size is the parent size minus the gaps, split evenly; e.g. a width of 1000 px
			// with a spacing of 12 px gives (1000 - 36) / 4 = 241 px.
			int itemWidth = (parent.getWidth() - spacing * (columns - 1)) / columns;
			int itemHeight = (parent.getHeight() - spacing * (rows - 1)) / rows;
			for (int i = 0; i < rows; i++) {
				LinearLayout row = new LinearLayout(context);
				grid.addView(row, lpGridRow);
				for (int j = 0; j < columns; j++) {
					views[i * columns + j] = new SrecLocalVideosItemLand(context);
					views[i * columns + j].coverImage.getLayoutParams().width = itemWidth;
					views[i * columns + j].coverImage.getLayoutParams().height = itemHeight;
					row.addView(views[i * columns + j], lpGridCol);
					if (j < columns - 1) {
						row.addView(new View(context), lpGridColSpacing);
					}
				}
				if (i < rows - 1) {
					grid.addView(new View(context), lpGridRowSpacing);
				}
			}
			grid.setTag(views);
		}

		SrecLocalVideosItemLand[] views = 
				(SrecLocalVideosItemLand[]) convertView.getTag();
		for (int i = 0; i < views.length; i++) {
			// Converts the page and slot into a list index; e.g. page 2, slot 5 gives 2 * 12 + 5 =
			// 29.
			bindItem(position * (rows * columns) + i, views[i]);
		}
		return convertView;
	}

	/**
	 * Slots past the end of the list are made INVISIBLE, not GONE, so the last page keeps its grid
	 * shape. Image, size and duration each have their own try block, so a failure in one still
	 * lets the others show.
	 */
	private void bindItem(int index, SrecLocalVideosItemLand item) {
		if (index >= videos.size()) {
			item.setVisibility(View.INVISIBLE);
			return;
		}

		item.setVisibility(View.VISIBLE);
		VideoInfoBase video = videos.get(index);
		// Makes this adapter receive onRemove for the video.
		video.setOnUpdateListener(this);
		try {
			String path = getCachedImagePath(video);
			Bitmap bm;
			// On a cache miss, the thumbnail is scaled to the cell width, padded to the cell
			// height and written to the cache, so later binds only read the file.
			if (TextUtils.isEmpty(path)) {
				bm = video.getScaledThumbnail(item.coverImage.getLayoutParams().width);
				bm = fitBitmapToView(item.coverImage, bm);
				saveImageToCache(video, bm);
			} else {
				bm = BitmapHelper.getBitmap(path);
			}
			item.coverImage.setBackground(new BitmapDrawable(
					context.getResources(), bm));
		} catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}

		try {
			// Sizes are whole KB, with anything under 1 KB shown as 1 KB. For MB, the part after
			// the point is the remainder in hundredths of a MB; e.g. 2600 KB gives 2, remainder 552,
			// and "2.53 MB".
			int size = (int) (video.getFileSize() / 1024);
			if (size < 1) {
				item.sizeValue.setText("1 KB");
			} else if (size < 1024) {
				item.sizeValue.setText(size + " KB");
			} else {
				int remainder = size % 1024;
				item.sizeValue.setText((size / 1024) + "." + String.format("%02d", remainder * 100 / 1024) + " MB");
			}
		} catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}

		try {
			// Converts milliseconds to whole seconds and raises anything under one second to 1.
			int duration = (int) (video.getDuration() / 1000);
			if (duration < 1) {
				duration = 1;
			}
			item.durationText.setText(MilaliaConfig.formatTime(duration));
		} catch(Throwable t) {
			MilaLiaLogger.getInstance().w(t);
		}

		item.infoBar.setVisibility(View.VISIBLE);
		item.shadow.setVisibility(View.INVISIBLE);
		item.centerLabel.setVisibility(View.INVISIBLE);
		item.setOnClickListener(new PreviewClickListener(this, video));
	}

	/**
	 * Looks for <uniqueId>.jpg in the "images" cache path and returns null when it is absent,
	 * which makes bindItem render a new thumbnail.
	 */
	private String getCachedImagePath(VideoInfoBase video) {
		String cachePath = ResHelper.getCachePath(context, "images");
		File f = new File(cachePath, video.getUniqueId() + ".jpg");
		return (f.exists() ? f.getAbsolutePath() : null);
	}

	/**
	 * Writes a JPEG at quality 80 under the same name that getCachedImagePath checks; an
	 * IOException goes up to the catch in bindItem.
	 */
	private String saveImageToCache(VideoInfoBase video, Bitmap bm) throws IOException {
		String cachePath = ResHelper.getCachePath(context, "images");
		File f = new File(cachePath, video.getUniqueId() + ".jpg");
		FileOutputStream fos = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		fos.flush();
		fos.close();
		return f.getAbsolutePath();
	}

	/**
	 * Draws the bitmap at the left edge and centres it vertically on a canvas the size of the
	 * view's layout; e.g. a cell height of 200 and a bitmap height of 150 give a top offset of 25,
	 * and a taller bitmap gets a negative offset and is cut evenly at the top and bottom.
	 */
	private Bitmap fitBitmapToView(View v, Bitmap bm) {
		int width = v.getLayoutParams().width;
		int height = v.getLayoutParams().height;
		Bitmap resultBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int bmHeight = bm.getHeight();
		canvas.drawBitmap(bm, 0, (v.getLayoutParams().height - bmHeight) / 2, paint);
		return resultBitmap;
	}

	public void onUpdate(VideoInfoBase data) {
	}

	/**
	 * Matches by uniqueId, so the entry is found even if a different instance reports the removal;
	 * then the pages are recounted and the grid redrawn.
	 */
	public void onRemove(VideoInfoBase video) {
		// 删除视频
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
		recalculatePageCount();
		invalidate();
	}

	/**
	 * Registers this adapter on the video again, then deletes the video only when the result map
	 * has the key deleteOnFinish; a null video or null data ends early.
	 */
	void handlePreviewResult(HashMap<String, Object> data, VideoInfoBase video) {
		if (video == null) {
			return;
		}

		video.setOnUpdateListener(this);

		if (data == null) {
			return;
		}

		if (data.containsKey("deleteOnFinish")) {
			video.delete();
		}
	}

	/**
	 * Rounds the division up: 25 videos give 25 / 12 = 2, and 24 < 25 makes it 3 pages; 24 videos
	 * give exactly 2 pages, and 0 videos give 0.
	 */
	final void recalculatePageCount() {
		if (videos == null) {
			pageCount = 0;
		}
		pageCount = videos.size() / (rows * columns);
		if (pageCount * (rows * columns) < videos.size()) {
			pageCount++;
		}
	}

	/**
	 * A dialog that is still showing is dismissed before it is replaced, so only one is ever on
	 * screen.
	 */
	public void reload() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		loadingDialog = GuiUtils.createProgressDialog(context);
		loadingDialog.show();

		// 启动异步线程加载
		new LoadVideosThread(this).start();
	}

}
