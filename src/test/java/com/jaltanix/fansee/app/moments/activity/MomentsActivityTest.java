/*
 * Drives the brand moments screen under Robolectric against a local backend, which setUp starts
 * and logs in as ME and tearDown stops after logging out. open builds the screen with the brand id
 * and title extras, then pumps the main looper until the first reply has arrived, the adapter
 * holds the expected number of rows and refreshing has stopped. Both tests here use open, and so
 * does SendMomentsActivityTest, which also uses BRAND. The first test covers paging, the photo
 * preview and starting the video; the second covers following, including a repeat follow from an
 * older screen and a follow while logged out.
 */
package com.jaltanix.fansee.app.moments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.bean.moments.ImageInfo;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.testing.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** A brand's moments, opened as a banner of the brand list opens them. */
@RunWith(RobolectricTestRunner.class)
public class MomentsActivityTest {
    /**
     * Package-private so SendMomentsActivityTest can sign up as this brand and read the moments
     * stored under it.
     */
    static final String BRAND = "13900000201";
    private static final String ME = "13800001501";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so stored moments and fans from one test never reach the
        // next.
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小粉");
    }

    @After
    public void tearDown() {
        // Logging out before the server stops keeps the LoginManager session from carrying over
        // into the next test.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    static MomentsActivity open(final int rows) throws Exception {
        final MomentsActivity screen = Robolectric.buildActivity(MomentsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class)
                .putExtra("id_key", BRAND).putExtra("title_key", "街角咖啡")).setup().get();
        // The wait for a reply comes first, so open(0) cannot return early on the empty adapter
        // that exists before the server has answered.
        Backend.runMainLooperUntilAnswered();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.adapter.getItemCount() == rows && !screen.refreshView.isRefreshing();
            }
        });
        return screen;
    }

    private static JSONObject moment(String type, String text) {
        // fastjson's ordered flag keeps the keys in insertion order.
        JSONObject moment = new JSONObject(true);
        moment.put("type", type);
        moment.put("text", text);
        moment.put("date", "2017-05-01 10:00");
        return moment;
    }

    private static void follow(MomentsActivity screen, String toast) throws Exception {
        screen.findViewById(R.id.btn_follow).performClick();
        // The outcome of the click is checked only through the toast text that the screen shows.
        Backend.waitForToast(toast);
    }

    /** Drags the view up from its middle, as a finger pulls up at the end of the list. */
    private static void pullUp(View view) {
        // Used to pull up at the end of the list, which asks for the next page.
        Backend.drag(view, 300, 0);
    }

    @Test
    public void showsTheMomentsPageByPageOpensTheirPhotosAndPlaysTheVideo() throws Exception {
        // Two media moments followed by fifteen text moments numbered 14 down to 0 make 17 in all,
        // so the first page fills 15 rows (open(15)) and the pull-up adds the last 2, giving 17.
        List<JSONObject> moments = new ArrayList<JSONObject>();
        moments.add(moment("1", "新品上市").fluentPut("images", Arrays.asList("a.jpg", "b.jpg")));
        moments.add(moment("2", "店里的早晨").fluentPut("cover", "c.jpg").fluentPut("video", "v.mp4"));
        for (int i = 14; i >= 0; i--) {
            moments.add(moment("0", "第" + i + "条"));
        }
        server.getStore().moments.put(BRAND, moments);

        final MomentsActivity screen = open(15);
        assertEquals("街角咖啡", ((TextView) screen.findViewById(R.id.tv_text_title)).getText().toString());
        // The brand starts with no fans; the follow test shows this count becoming 1.
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        // The timeline request carries the logged-in user's id, not the brand's.
        assertEquals(ME, server.received("/timeline").get("personId"));
        assertEquals(Arrays.asList("新品上市", "店里的早晨"), Backend.shownTexts(screen.recyclerView, R.id.tv_text).subList(0, 2));

        View photoRow = screen.recyclerView.getChildAt(0);
        assertTrue(photoRow.findViewById(R.id.img_1).isShown());
        // Tapping img_1 opens the preview holding both photos, positioned on index 1, which is
        // b.jpg; stored names are prefixed with IMAGES_DOWNLOAD_URL.
        photoRow.findViewById(R.id.img_1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        List<ImageInfo> images = (List<ImageInfo>) preview.getSerializableExtra("data");
        assertEquals(RuntimeConfig.IMAGES_DOWNLOAD_URL + "b.jpg", images.get(1).url);
        // The preview is built from the captured intent; the first child of its content root is
        // the ViewPager.
        ViewPager pages = (ViewPager) ((ViewGroup) Robolectric.buildActivity(PreviewImage.class, preview).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        final JCVideoPlayer video = (JCVideoPlayer) screen.recyclerView.getChildAt(1).findViewById(R.id.video_player);
        assertEquals(RuntimeConfig.IMAGES_DOWNLOAD_URL + "v.mp4", video.url);
        video.startButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // not on Wi-Fi: play anyway
        // Reaching the preparing state shows that playback started after the Wi-Fi prompt was
        // confirmed.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING;
            }
        });

        // While more pages may follow, both pull directions are on; after the last page the mode
        // drops to PULL_FROM_START, so pulling up is turned off.
        assertEquals(PullToRefreshBase.Mode.BOTH, screen.refreshView.getMode());
        // Scrolling to the 15th row puts the list at its end, where the pull-up applies.
        screen.recyclerView.scrollToPosition(14);
        // a pull-up that fails (no server at that address) leaves the next one to ask for the same page
        String address = RuntimeConfig.SERVER_BASE_URL;
        RuntimeConfig.setServer(address + "/gone");
        pullUp(screen.refreshView);
        Backend.runMainLooperUntilAnswered();
        // The saved address is restored before the second pull, so only the first request fails.
        RuntimeConfig.setServer(address);
        pullUp(screen.refreshView);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.adapter.getItemCount() == 17;
            }
        });
        // The last timeline request still asks for page 1, so the failed request did not move the
        // page index forward.
        assertEquals("1", server.received("/timeline").get("pageIndex"));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, screen.refreshView.getMode());
    }

    @Test
    public void followsOnceAndRefusesASecondFollowOrOneLoggedOut() throws Exception {
        // Both screens are opened before anyone follows, so the second one still shows an enabled
        // button and its click reaches the server, which answers that the user already follows.
        MomentsActivity first = open(0);
        MomentsActivity second = open(0);
        follow(first, "关注成功");
        Button button = (Button) first.findViewById(R.id.btn_follow);
        assertEquals("已关注", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(server.getStore().brandFans.get(BRAND).contains(ME));

        follow(second, "已经关注了");
        // A screen opened after the follow starts with its button disabled.
        assertFalse(open(0).findViewById(R.id.btn_follow).isEnabled());

        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        follow(open(0), "请先登录");
        // The logged-out click adds no fan: the set still holds only ME.
        assertEquals(1, server.getStore().brandFans.get(BRAND).size());
    }
}
