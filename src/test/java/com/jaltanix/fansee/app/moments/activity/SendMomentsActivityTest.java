/*
 * Publishes moments as the brand itself: setUp signs the brand up, sets isBrand on its stored user
 * and logs in with the salted credential that signUp returned. Each publish goes through three
 * helpers in order. release taps 发布, picks a kind from the sheet and builds SendMomentsActivity
 * from the intent started for result. pick hands a picker's answer to the send screen. send types
 * the text, taps send, waits for the screen to finish, passes its result code back to the moments
 * screen and waits for the row count. All three share the moments field, which the test must fill
 * through MomentsActivityTest.open before it calls them.
 */
package com.jaltanix.fansee.app.moments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.testing.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

/** A brand publishes moments from its moments screen (发布: text, video, photos). */
@RunWith(RobolectricTestRunner.class)
public class SendMomentsActivityTest {
    private BackendServer server;
    /**
     * Null until the test opens the moments screen.
     */
    private MomentsActivity moments;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        String salted = Backend.signUp(server, MomentsActivityTest.BRAND, "secret1", "街角咖啡");
        // The flag is set only after sign-up and before login, so the session is created for an
        // account already marked as a brand.
        server.getStore().users.get(MomentsActivityTest.BRAND).put("isBrand", true);
        Backend.logIn(MomentsActivityTest.BRAND, salted);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Taps 发布, picks the kind in the sheet and opens the send screen that the moments screen starts. */
    private SendMomentsActivity release(int kind) {
        moments.findViewById(R.id.tv_text_title_right).performClick();
        ListView kinds = Backend.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The kind index serves as view, position and id; these tests use 0 for text, 1 for video
        // and 2 for photos.
        kinds.performItemClick(kinds.getChildAt(kind), kind, kind);
        ShadowActivity.IntentForResult started = shadowOf(moments).getNextStartedActivityForResult();
        // 1001 is the request code the moments screen starts the send screen with.
        assertEquals(1001, started.requestCode);
        return Robolectric.buildActivity(SendMomentsActivity.class, started.intent).setup().get();
    }

    /** Hands a picker's answer for the last activity that the screen started for a result. */
    private static void pick(Activity screen, Intent answer) {
        // Takes the next intent from the queue of activities started for a result, so a click that
        // opens the picker must come first.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, answer);
    }

    /** Types the text, taps send, and once the screen has finished hands its result to the moments screen, which shows rows. */
    private void send(final SendMomentsActivity screen, String text, final int rows) throws Exception {
        ((EditText) screen.findViewById(R.id.cdt_text)).setText(text);
        screen.findViewById(R.id.tv_text_title_right).performClick();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // Activities built separately under Robolectric do not pass results to each other, so the
        // send screen's result code is delivered by hand, with no data intent.
        shadowOf(moments).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return moments.adapter.getItemCount() == rows && !moments.refreshView.isRefreshing();
            }
        });
    }

    @Test
    public void publishesTextPhotosAndAVideoThatThenShowInTheTimeline() throws Exception {
        moments = MomentsActivityTest.open(0);

        SendMomentsActivity text = release(0);
        // Sending with empty text neither finishes the screen nor reaches the server.
        text.findViewById(R.id.tv_text_title_right).performClick();
        assertFalse(text.isFinishing());
        assertNull(server.received("/publishText"));
        send(text, "今日新品: 桂花拿铁", 1);
        assertEquals(Collections.singletonList("今日新品: 桂花拿铁"), Backend.shownTexts(moments.recyclerView, R.id.tv_text));

        SendMomentsActivity photos = release(2);
        GridView grid = (GridView) photos.findViewById(R.id.gv_photo);
        // Tapping the first grid cell opens the photo picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(photos, new Intent().putStringArrayListExtra("picker_result",
                new ArrayList<String>(Arrays.asList(Backend.file("a.jpg", "first"), Backend.file("b.jpg", "second")))));
        // After two photos are picked, the grid shows three cells.
        assertEquals(3, grid.getAdapter().getCount());
        // an upload that fails closes the waiting dialog, and sending again uploads each photo once
        RuntimeConfig.IMAGE_UPLOAD_URL = RuntimeConfig.SERVER_BASE_URL + "/gone";
        photos.findViewById(R.id.tv_text_title_right).performClick();
        Backend.waitForToast("上传图片失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Calling setServer with the unchanged base address rebuilds the upload address, and the
        // later send depends on that.
        RuntimeConfig.setServer(RuntimeConfig.SERVER_BASE_URL);
        send(photos, "店里新装", 2);
        // One publish carries exactly two comma-separated names, so the failed attempt left no
        // duplicate upload in the list.
        assertEquals(2, server.received("/publishImages").get("images").split(",").length);
        View row = moments.recyclerView.getChildAt(0);
        assertEquals(Collections.singletonList("店里新装"), Backend.shownTexts(row, R.id.tv_text));
        // The newest moment is child 0, so the photo moment now heads the list, above the text
        // one.
        assertEquals(true, row.findViewById(R.id.img_1).isShown());

        String clip = Backend.file("clip.mp4", "mp4 bytes");
        DataSource source = DataSource.toDataSource(clip);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        // The clip is registered as 320 by 180 and 12000 ms long.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // Frame times are in microseconds, so 6000000 is 6 s, half of the 12000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(clip, 6000000L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        SendMomentsActivity video = release(1);
        pick(video, new Intent().putExtra("EXTRA_VIDEO_PATH", clip));
        send(video, "一段视频", 3);
        Map<String, String> sent = server.received("/publishVideo");
        // The video publish must carry a non-empty cover.
        assertFalse(sent.get("cover").isEmpty());
        JCVideoPlayer player = (JCVideoPlayer) moments.recyclerView.getChildAt(0).findViewById(R.id.video_player);
        // The player's address is IMAGES_DOWNLOAD_URL followed by the video name the server
        // received.
        assertEquals(RuntimeConfig.IMAGES_DOWNLOAD_URL + sent.get("video"), player.url);
        // Text, photos and video give three stored moments; the failed photo attempt stored none.
        assertEquals(3, server.getStore().moments.get(MomentsActivityTest.BRAND).size());
    }
}
