/*
 * Drives the AR screen's clip recorder as the engine's record call starts it, with a logged-in
 * user and a scan-mode screen built afresh before each test. Time is moved on by idling the main
 * looper for a number of seconds, which steps the 12-second countdown shown in the timer view.
 * When recording ends the capture fragment is removed and a share screen is started; `recordFor`
 * waits for that removal and returns the share intent. The tests also check what was written to
 * disk and to the media store, and read the recorder's own clip list.
 */
package com.jaltanix.fansee.app.scan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.milalia.Recordings;
import cn.milalia.core.gui.videolist.SrecLocalVideoLand;
import cn.milalia.core.gui.videolist.SrecLocalVideosItemLand;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.app.sharevideo.activity.ShareVideoPlayerActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Recording a clip on the AR screen, as Unity starts it (beginRecoder), and the recorder's list of the clips. */
@RunWith(RobolectricTestRunner.class)
public class CaptureFragmentTest {
    private BackendServer server;
    private ActivityController<ScanActivity> screen;
    private ScanActivity scan;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn(server, "13800001301", "secret1", "小录");
        // The scan intro is marked as seen so the screen is ready for recording without intro
        // taps.
        PreferenceHelper.putBoolean("user_is_scan_intro", true);
        screen = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("cation_from_key", HomeActivity.class.getName()).putExtra("action_model_key", "action_model_scan")
                .putExtra("type_id_key", "-1")).setup();
        scan = screen.get();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Unity's record button: the capture screen over the AR view, recording at once. */
    private TextView beginRecording() {
        // Called on the main thread directly rather than from an engine thread; the idle then runs
        // the posted work that adds the capture fragment.
        scan.beginRecoder();
        ShadowLooper.idleMainLooper();
        return (TextView) scan.findViewById(R.id.textViewtimer);
    }

    /** Lets the recorder's clock run, then waits for the clip; returns the share screen it opens. */
    private Intent recordFor(int seconds) throws Exception {
        // Moves the clock first, then runs the looper until flCapture is empty, the sign that the
        // clip was saved and the share screen started.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.getSupportFragmentManager().findFragmentById(R.id.flCapture) == null;
            }
        });
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void countsTwelveSecondsThenSavesTheClipAndOpensTheShareScreen() throws Exception {
        TextView timer = beginRecording();
        assertEquals("00:12", timer.getText().toString());
        // The timer counts down one step per second: 12 - 2 gives "00:10".
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:10", timer.getText().toString());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("00:00", timer.getText().toString());

        // One more second past "00:00" lets the clip be saved.
        Intent share = recordFor(1);

        assertEquals(ShareVideoPlayerActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("0", share.getStringExtra("fansee_type_key"));
        String clip = share.getStringExtra("file_path_key");
        // The clip name holds seventeen digits between the fixed prefix and "_mix.mp4", under
        // DCIM/FanSeeVideo.
        assertTrue(clip, clip.matches(".*/DCIM/FanSeeVideo/FanSee_Video_\\d{17}_mix\\.mp4"));
        assertTrue(new File(clip).isFile());
        // what the screen hands the media store (SDK 35's provider keeps no row written with _data)
        ShadowContentResolver.InsertStatement stored = shadowOf(scan.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, stored.getUri());
        assertEquals(clip, stored.getContentValues().getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4v-es", stored.getContentValues().getAsString(MediaStore.Video.Media.MIME_TYPE));
        // No dialog is left showing once the share screen has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapBeforeFourSecondsIsRefusedAndALaterTapStops() throws Exception {
        TextView timer = beginRecording();
        View button = scan.findViewById(R.id.imageViewBtnRec);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A tap two seconds in is refused with a toast, and recording carries on.
        button.performClick();
        assertEquals("您的录制时间小于4秒!", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Five seconds in all have passed, so the clock reads 12 - 5 = 7.
        assertEquals("00:07", timer.getText().toString());

        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the accepted tap the button hides, and the share screen follows without more time
        // passing.
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(ShareVideoPlayerActivity.class.getName(), recordFor(0).getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenWhileRecordingStopsItsClock() throws Exception {
        TextView timer = beginRecording();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Destroying the screen two seconds in must cancel the clock's pending ticks.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);

        // The timer still shows the value from before the destroy, even after 11 more seconds.
        assertEquals("00:10", timer.getText().toString());
    }

    @Test
    public void theRecorderOpenedByItsHostListsTheRecordedClips() throws Exception {
        beginRecording();
        // Thirteen seconds cover the full 12-second count plus the second in which the clip is
        // saved.
        recordFor(13);
        beginRecording();
        recordFor(13);

        SrecLocalVideoLand grid = Recordings.showGrid(); // on a portrait screen: the host asks for landscape

        // The first page keeps its cells in its tag; two clips fill cells 0 and 1 and leave cell 2
        // hidden.
        SrecLocalVideosItemLand[] cells = (SrecLocalVideosItemLand[]) grid.viewPager.getChildAt(0).getTag();
        assertEquals(View.VISIBLE, cells[1].getVisibility());
        assertEquals(View.INVISIBLE, cells[2].getVisibility());
    }
}
