package cn.milalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import cn.milalia.core.gui.OrientationActivity;
import cn.milalia.core.gui.videolist.SrecLocalVideoLand;
import cn.milalia.core.gui.videolist.SrecLocalVideoPort;
import cn.milalia.core.gui.videolist.VideoListActivity;

import com.jaltanix.fansee.testing.Backend;
import com.mob.tools.MobUIShell;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Records clips as the capture screen does, and opens the recorder's pages as the app shows them. */
public final class Recordings {

	/** One clip through MilaLia; the decoder is told it lasts twelve seconds, with a frame at 30 %. Returns its path. */
	public static String record() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final int[] state = {-1};
		MilaLia recorder = MilaLia.getInstance();
		recorder.setOnStateCallBackListener(new MilaLia.MilaLiaStateCallBack() {
			@Override
			public void onStateCallBack(int s) {
				state[0] = s;
				done.countDown();
			}
		});
		recorder.unActive2dUI();
		recorder.startRecorder();
		recorder.stopRecorder();
		recorder.active2dUI();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(0, state[0]);
		String path = recorder.getLastRecordingPath();
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
		ShadowMediaMetadataRetriever.addFrame(path, 3600000L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
		return path;
	}

	/** The local video list as a host opens it in portrait: rows. */
	public static SrecLocalVideoPort showRows() {
		OrientationActivity.setOrientation(1);
		new VideoListActivity().show(RuntimeEnvironment.getApplication(), null);
		return (SrecLocalVideoPort) openShownPage();
	}

	/** The local video list as a host opens it in landscape: a paged grid, once its videos have loaded. */
	public static SrecLocalVideoLand showGrid() throws Exception {
		OrientationActivity.setOrientation(2);
		new VideoListActivity().show(RuntimeEnvironment.getApplication(), null);
		final SrecLocalVideoLand grid = (SrecLocalVideoLand) openShownPage();
		Backend.runMainLooperUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.viewPager.getChildCount() > 0;
			}
		});
		return grid;
	}

	/** The host that openShownPage opened last. */
	public static ActivityController<MobUIShell> shell;

	/** The host of the page that was shown last, created, resumed and laid out; returns the page's view. */
	public static ViewGroup openShownPage() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shell = Robolectric.buildActivity(MobUIShell.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return (ViewGroup) ((ViewGroup) shell.get().findViewById(android.R.id.content)).getChildAt(0);
	}
}
