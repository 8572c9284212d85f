/*
 * Drives the offline preview page through play and pause, renaming, sharing and deleting. Each
 * test records clips with Recordings, registers them with Robolectric's media player as
 * twelve-second videos, opens the portrait row list or the landscape grid, then taps a video to
 * open its preview. In the preview page's view, child 0 is the video view and child 1 the control
 * bar. Tests that close the preview check that its host activity is finishing, then check what
 * followed: the chooser intent, or the records and cells left.
 */
package cn.milalia.core.gui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import cn.milalia.Recordings;
import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.core.gui.videolist.SrecLocalVideoItemPort;
import cn.milalia.core.gui.videolist.SrecLocalVideoLand;
import cn.milalia.core.gui.videolist.SrecLocalVideoPort;
import cn.milalia.core.gui.videolist.SrecLocalVideosItemLand;

import com.mob.tools.utils.ResHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflinePreviewActivityTest {

	/** Taps the first cell of the landscape grid and returns the preview page it opens. */
	private static ViewGroup openFirstLandscape(SrecLocalVideoLand list) throws Exception {
		((SrecLocalVideosItemLand[]) list.viewPager.getChildAt(0).getTag())[0].performClick();
		// The click only leaves a started intent behind; openShownPage builds the host from that
		// intent and returns the preview page's view.
		return Recordings.openShownPage();
	}

	/** Records a clip that Robolectric's media player plays as a twelve-second video. */
	private String recordPlayableClip() throws Exception {
		String path = Recordings.record();
		// The shadow player looks up the info registered for this exact data source.
		// MediaInfo(12000, 0) gives a 12000 ms duration and no preparation delay, which the
		// "00:12" total time and the seek bar maximum of 12000 rely on.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
				new ShadowMediaPlayer.MediaInfo(12000, 0));
		return path;
	}

	@Test
	@Config(qualifiers = "port")
	public void portraitPreviewPlaysAndPausesAStoredVideo() throws Exception {
		recordPlayableClip();
		// The listener must be set before the list and preview are opened, so that every player
		// the preview creates is already in emulating mode.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) { // a call in the wrong state throws, as on a device
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
		});
		SrecLocalVideoPort list = Recordings.showRows();

		((SrecLocalVideoItemPort) list.videoList.getChildAt(0)).thumbnail.performClick();
		ViewGroup page = Recordings.openShownPage();
		// The casts fix the page layout the test relies on: the video view first, the portrait
		// control bar second.
		SrecVideoView video = (SrecVideoView) page.getChildAt(0);
		SrecOfflinePreviewControllerPort controls = (SrecOfflinePreviewControllerPort) page.getChildAt(1);

		assertTrue(video.isPlaying());
		// 12000 ms is shown as minutes and seconds, so "00:12".
		assertEquals("00:12", controls.totalTime.getText().toString());
		assertEquals(12000, controls.seekBar.getMax());

		// The play button toggles: the first click pauses and shows the play bitmap, the second
		// resumes and shows the stop bitmap.
		controls.playButton.performClick();
		assertFalse(video.isPlaying());
		// assertSame checks that the button draws the very bitmap object the controller holds, not
		// just an equal picture.
		assertSame(controls.playBitmap, ((BitmapDrawable) controls.playButton.getDrawable()).getBitmap());

		controls.playButton.performClick();
		assertTrue(video.isPlaying());
		assertSame(controls.stopBitmap, ((BitmapDrawable) controls.playButton.getDrawable()).getBitmap());

		// the paused video prepared again: held once, then it starts by itself
		controls.playButton.performClick();
		// The hold must come before prepare for the first prepare to leave the video paused.
		video.holdPlayback();
		video.prepare();
		// Idling runs whatever prepare posted to the main looper before isPlaying is read.
		ShadowLooper.idleMainLooper();
		assertFalse(video.isPlaying());
		video.prepare();
		ShadowLooper.idleMainLooper();
		assertTrue(video.isPlaying());

		controls.closeButton.performClick();
		// The page's context is its host activity, so closing the page must finish that activity.
		assertTrue(((Activity) page.getContext()).isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePreviewPlaysPausesAndRenamesAStoredVideo() throws Exception {
		String path = recordPlayableClip();
		SrecLocalVideoLand list = Recordings.showGrid();

		ViewGroup page = openFirstLandscape(list);
		SrecVideoView video = (SrecVideoView) page.getChildAt(0);
		SrecOfflinePreviewControllerLand controls = (SrecOfflinePreviewControllerLand) page.getChildAt(1);
		// The host serves both to resolve the icon resource by name and to check that the preview
		// finishes.
		Activity host = (Activity) page.getContext();

		assertTrue(video.isPlaying());
		assertEquals("00:12", controls.totalTime.getText().toString());
		controls.pauseIcon.performClick();
		assertFalse(video.isPlaying());
		// The pause icon's background is compared by the resource id it was created from, looked
		// up by name with ResHelper.
		assertEquals(ResHelper.getBitmapRes(host, "srec_play_video_icon_base"),
				shadowOf(controls.pauseIcon.getBackground()).getCreatedFromResId());

		controls.titleEdit.performClick();
		// The title field is read-only, input type 0, until it is clicked. The DONE action turns
		// it back to read-only and saves the title.
		assertNotEquals(0, controls.titleEdit.getInputType());
		controls.titleEdit.setText("外滩的夜景");
		controls.titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(0, controls.titleEdit.getInputType());
		// Reading the record back from storage shows that the rename reached the stored record,
		// not just the field.
		VideoInfoBase stored = VideoInfoBase.loadAll().get(0);
		assertEquals(path, stored.getPath());
		assertEquals("外滩的夜景", stored.getTitle());

		// Tapping the top bar finishes the preview, and the grid underneath stays visible.
		controls.topBar.performClick();
		assertTrue(host.isFinishing());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShareClosesThePreviewAndOffersTheVideoToOtherApps() throws Exception {
		String path = recordPlayableClip();
		SrecLocalVideoLand list = Recordings.showGrid();
		SrecOfflinePreviewControllerLand controls = (SrecOfflinePreviewControllerLand) openFirstLandscape(list).getChildAt(1);

		controls.shareContainer.performClick();
		assertTrue(Recordings.shell.get().isFinishing());
		// The host is destroyed before the application's started intents are read.
		Recordings.shell.destroy();

		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its EXTRA_STREAM is a
		// file-provider content URI under the "videoes" path that ends in the recorded file's
		// name, not the file path itself.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri video = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.jaltanix.fansee.fileprovider/videoes/" + new File(path).getName(), video.toString());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeDeleteClosesThePreviewAndTheGridDropsTheVideo() throws Exception {
		String first = recordPlayableClip();
		// Two clips are recorded so that one is left in the grid after the delete.
		String second = recordPlayableClip();
		SrecLocalVideoLand list = Recordings.showGrid();
		SrecOfflinePreviewControllerLand controls = (SrecOfflinePreviewControllerLand) openFirstLandscape(list).getChildAt(1);

		controls.deleteButton.performClick();
		assertTrue(Recordings.shell.get().isFinishing());
		List<VideoInfoBase> stored = VideoInfoBase.loadAll();
		assertEquals(1, stored.size());
		// The test does not fix which clip the first cell shows, so the deleted file is taken as
		// whichever path is not the one still stored.
		assertFalse(new File(stored.get(0).getPath().equals(first) ? second : first).exists());
		SrecLocalVideosItemLand[] cells = (SrecLocalVideosItemLand[]) list.viewPager.getChildAt(0).getTag();
		// The grid is updated in place: cell 0 now shows the remaining video and cell 1 is hidden.
		assertEquals(View.VISIBLE, cells[0].getVisibility());
		assertEquals(View.INVISIBLE, cells[1].getVisibility());
	}
}
