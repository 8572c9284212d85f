/*
 * Exercises the share screen against a stubbed backend. Each test logs in and writes a clip where
 * the capture screen keeps recordings, then opens the activity with the capture screen's extras.
 * share taps the share button and runs the main looper until a given request path has arrived and
 * OkGo has no call in flight, so assertions see the settled result. The first test also toggles
 * playback through the play button and a touch on the video; the second covers an empty clip and a
 * tap while logged out.
 */
package com.jaltanix.fansee.app.sharevideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.widget.NormalDialog;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.fragment.CaptureFragment;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.testing.Backend;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The share screen as the capture screen opens it after a recording. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoPlayerActivityTest {
    private static final String ME = "13800001302";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before and stopped after every test, so requests one test records
        // never reach the next.
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小享");
    }

    @After
    public void tearDown() {
        // Logging out before stopping the server keeps the next test from starting with this
        // login.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** A recorded clip where the capture screen saves it, and the share screen opened with the capture screen's extras. */
    private ShareVideoPlayerActivity open(byte[] clip) throws Exception {
        // The clip is written into the DCIM directory the capture screen reports, so the share
        // screen finds it where a real recording would be.
        File file = new File(CaptureFragment.getDirectoryDCIM(), "FanSee_Video_20260801103000123_mix.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(clip);
        out.close();
        // Only the type "0" and the file path are passed as extras; setup() runs the activity
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(ShareVideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareVideoPlayerActivity.class)
                .putExtra("fansee_type_key", "0").putExtra("file_path_key", file.getPath())).setup().get();
    }

    /** Taps share and runs the main looper until the upload (and what follows it) has been answered. */
    private void share(ShareVideoPlayerActivity screen, final String lastPath) throws Exception {
        screen.findViewById(R.id.textViewShare).performClick();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both halves are needed. The request can be recorded before the client has
                // finished with its response, and zero running calls alone is already true before
                // the upload is even enqueued.
                return server.received(lastPath) != null && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        // One more idle runs the callbacks the finished response posted, so the caller's
        // assertions see the dialog and toast in their final state.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playsPausesAndSharesTheUploadedVideo() throws Exception {
        ShareVideoPlayerActivity screen = open("a twelve-second clip".getBytes("UTF-8"));
        VideoView video = (VideoView) screen.findViewById(R.id.videoCanvas);
        View play = screen.findViewById(R.id.imageViewBtnPlay);
        // Playback starts on its own once setup completes, without any tap.
        assertTrue(video.isPlaying());
        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        // A touch-down on the video resumes playback and hides the play button again.
        video.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, play.getVisibility());

        share(screen, "/upvideoShare");

        Map<String, String> sent = server.received("/upvideoShare");
        // content is the image download prefix followed by the stored file name, so cutting the
        // prefix off must give the same name the store recorded for the share.
        String name = sent.get("content").substring(RuntimeConfig.IMAGES_DOWNLOAD_URL.length());
        assertEquals("0", sent.get("id"));
        assertEquals(ME, sent.get("contentFrom"));
        JSONObject record = server.getStore().videoShares.get(0);
        assertEquals(name, record.getString("video"));
        assertEquals(ME, record.getString("personId"));
        // No dialog left showing and no toast means the share finished without an error being
        // shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anEmptyClipIsNotSharedAndALoggedOutUserIsAskedToLogIn() throws Exception {
        ShareVideoPlayerActivity screen = open(new byte[0]);

        // With an empty clip the flow stops at the failed /uploadVideo, so the wait ends on that
        // path instead of on the share call.
        share(screen, "/uploadVideo");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传失败...", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/upvideoShare"));
        assertTrue(server.getStore().videoShares.isEmpty());

        // Once logged out, the tap raises a NormalDialog instead of sending anything.
        LoginManager.getInstance(screen).logout();
        screen.findViewById(R.id.textViewShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.received("/upvideoShare"));
    }
}
