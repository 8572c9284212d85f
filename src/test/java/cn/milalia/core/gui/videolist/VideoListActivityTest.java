/*
 * Checks the local video list in both orientations using clips made by Recordings. It covers
 * portrait rows with a count title, a size and a thumbnail each, and a landscape grid page of
 * twelve cells. It also covers renaming through the page's dialog layer and deleting a row with
 * its file. Storage changes are confirmed by reading all records back with loadAll.
 */
package cn.milalia.core.gui.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import cn.milalia.Recordings;
import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.gui.MobViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoListActivityTest {

	private SrecLocalVideoItemPort row(SrecLocalVideoPort page, int index) {
		// Rows are the list's child views, so the index is an on-screen position, not an order in
		// storage.
		return (SrecLocalVideoItemPort) page.videoList.getChildAt(index);
	}

	@Test
	@Config(qualifiers = "port")
	public void portraitListShowsTheStoredVideosAsRows() throws Exception {
		String large = Recordings.record();
		Recordings.record();
		RandomAccessFile file = new RandomAccessFile(large, "rw");
		// 1024*1024 + 50*1024 bytes is 1074 KB, or 1.0488 MB. The expected "1.04 MB" means digits
		// past the second decimal are dropped, not rounded.
		file.setLength(1024 * 1024 + 50 * 1024);
		file.close();

		SrecLocalVideoPort page = Recordings.showRows();

		// The title carries the number of stored videos in full-width parentheses.
		assertEquals("本地视频（2）", page.titleText.getText().toString());
		ListView list = page.videoList;
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < 2; i++) {
			// Row order is not fixed by the test, so each row picks its expected size from the
			// path of the record in its tag.
			String path = ((VideoInfoBase) row(page, i).getTag()).getPath();
			// Every new recording shows the same default title.
			assertEquals("分享一段视频", row(page, i).title.getText().toString());
			assertEquals(path.equals(large) ? "1.04 MB" : "1 KB", row(page, i).sizeText.getText().toString());
			assertNotNull(row(page, i).thumbnail.getBackground());
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeGridShowsTheStoredVideosAsCells() throws Exception {
		Recordings.record();
		Recordings.record();

		MobViewPager pager = Recordings.showGrid().viewPager;

		// showGrid has already waited for the pager to fill, so the loading dialog must be
		// dismissed by then.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		SrecLocalVideosItemLand[] cells = (SrecLocalVideosItemLand[]) pager.getChildAt(0).getTag();
		// Each pager page holds 12 cells. Only the first two have videos, and the rest stay
		// invisible rather than gone.
		assertEquals(12, cells.length);
		for (int i = 0; i < cells.length; i++) {
			assertEquals(i < 2 ? View.VISIBLE : View.INVISIBLE, cells[i].getVisibility());
		}
		assertEquals("1 KB", cells[0].sizeValue.getText().toString());
		// The duration comes from the 12000 ms metadata that Recordings registers, shown as
		// "00:12".
		assertEquals("00:12", cells[1].durationText.getText().toString());
		assertNotNull(cells[1].coverImage.getBackground());
	}

	@Test
	@Config(qualifiers = "port")
	public void renamingAVideoSavesItsNewTitle() throws Exception {
		String path = Recordings.record();
		SrecLocalVideoPort page = Recordings.showRows();

		row(page, 0).title.performClick();
		assertEquals(View.VISIBLE, page.dialogLayer.getVisibility());
		assertEquals("分享一段视频", page.titleEdit.getText().toString());
		// The surrounding spaces check that the title is trimmed before it is shown and stored.
		page.titleEdit.setText("  外滩的夜景 ");
		InputMethodManager keyboard = (InputMethodManager) page.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so the test can prove that OK hides it again.
		keyboard.showSoftInput(page.titleEdit, 0);
		page.okButton.performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(View.GONE, page.dialogLayer.getVisibility());
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertEquals("外滩的夜景", row(page, 0).title.getText().toString());
		VideoInfoBase stored = VideoInfoBase.loadAll().get(0);
		assertEquals(path, stored.getPath());
		// The portrait rename is stored in the record's text, while the landscape preview's rename
		// is stored in its title.
		assertEquals("外滩的夜景", stored.getText());
	}

	@Test
	@Config(qualifiers = "port")
	public void deletingAVideoRemovesItsFileAndRow() throws Exception {
		String first = Recordings.record();
		String second = Recordings.record();
		SrecLocalVideoPort page = Recordings.showRows();
		VideoInfoBase shown = (VideoInfoBase) row(page, 0).getTag();
		String deleted = shown.getPath();

		row(page, 0).deleteButton.performClick();
		// Idling lets the list refresh after the delete before the checks run.
		ShadowLooper.idleMainLooper();

		assertFalse(new File(deleted).exists());
		// Only the tapped row's file goes; the other clip's file must stay.
		assertTrue(new File(deleted.equals(first) ? second : first).exists());
		assertEquals(1, page.videoList.getChildCount());
		assertEquals("本地视频（1）", page.titleText.getText().toString());
		assertEquals(1, VideoInfoBase.loadAll().size());
	}
}
