/*
 * Drives the photo detail screen against a local backend started and logged in before each test
 * and stopped after it. Each test opens the screen through `open`, which waits until the scroll
 * view shows a known text, so every assertion sees loaded data. The backend's store is then read
 * directly to check what comments, replies, favourites and follows were kept. The last test only
 * follows the play button into the AR screen and reads the mode it sent to the engine.
 */
package com.jaltanix.fansee.app.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A content's detail as the hot comments ("1") and the gallery ("0") open it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {
    /**
     * The logged-in user; the store keys this user's favourites and follows under this id.
     */
    private static final String ME = "13800001401";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // The nickname 小图 is what the reply line later shows for both the commenter and the
        // replier.
        Backend.logIn(server, ME, "secret1", "小图");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private PhotoDetailActivity open(String id, String from, String title, String shown) throws Exception {
        // The id, source ("1" hot comments, "0" gallery) and title travel as extras, and setup()
        // runs the screen through create, start and resume before the wait.
        PhotoDetailActivity screen = Robolectric.buildActivity(PhotoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra("photo_detail_id_key", id).putExtra("photo_detail_from_key", from).putExtra("photo_detail_title_key", title)).setup().get();
        Backend.waitForText(screen.findViewById(R.id.pull_scroll_view), shown);
        return screen;
    }

    private static String text(PhotoDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the comment dialog that is showing and submits. */
    private static void submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(R.id.btn_comment_submit).performClick();
    }

    @Test
    public void commentReplyAndFavouriteAreStoredAndShown() throws Exception {
        PhotoDetailActivity screen = open("201", "1", "街角咖啡新品", "新出的桂花拿铁, 大家来点评");
        assertEquals("[街角咖啡, 0, 0, 关注]", Arrays.asList(text(screen, R.id.tv_user_name), text(screen, R.id.tv_liks_num),
                text(screen, R.id.tv_zan_num), text(screen, R.id.btn_play)).toString());
        // a pull down from the top reloads the content, which has no comments yet, and ends
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) screen.findViewById(R.id.pull_scroll_view);
        Backend.drag(scroll, 0, 300);
        assertTrue(scroll.isRefreshing());
        // The refresh stays on until the backend's answer is handled on the main looper, and only
        // then ends.
        Backend.runMainLooperUntilAnswered();
        assertFalse(scroll.isRefreshing());

        screen.findViewById(R.id.rtv_comment).performClick();
        // An empty submit is refused with a toast before any request, so the server has received
        // nothing on the comment path.
        submit("");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/funnyShopComment"));
        submit("拿铁很香");
        View comments = screen.findViewById(R.id.pull_list_view);
        Backend.waitForText(comments, "拿铁很香");
        // The count in tv_zan_num goes from 0 to 1 once the comment is stored.
        assertEquals("1", text(screen, R.id.tv_zan_num));

        Backend.clickText(comments, "回复");
        submit("谢谢");
        // The comment and the reply are both by ME, so both sides of the line read 小图.
        Backend.waitForText(comments, "小图回复小图:谢谢");
        // The reply is kept as the second entry (index 1) in the messages of content 201's first
        // comment, after the comment's own text.
        assertEquals("谢谢", server.getStore().contentComments.get("201").get(0).getJSONArray("messages").getJSONObject(1).getString("message"));

        // The same menu item is tapped twice: the first tap stores the favourite and the second is
        // answered as a repeat.
        for (String toast : new String[]{"收藏成功", "已经收藏过"}) {
            screen.findViewById(R.id.iv_title_right).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_favor).performClick();
            Backend.waitForToast(toast);
        }
        assertEquals("街角咖啡新品", server.getStore().favourites.get(ME).get(0).getString("title"));
        // A fresh screen waits for the stored comment and then shows 1 in tv_liks_num after the
        // favourite.
        assertEquals("1", text(open("201", "1", "街角咖啡新品", "拿铁很香"), R.id.tv_liks_num));
    }

    @Test
    public void followsThePublisherOnceAndNeverOneself() throws Exception {
        PhotoDetailActivity first = open("202", "1", "纸页书店开张", "书店开张, 全场八五折");
        // The second screen is opened before anyone follows, so it still offers the follow button
        // and the repeat must be refused by the server's answer.
        PhotoDetailActivity second = open("202", "1", "纸页书店开张", "书店开张, 全场八五折");
        first.findViewById(R.id.btn_play).performClick();
        Backend.waitForToast("关注成功");
        assertEquals("已关注", text(first, R.id.btn_play));
        // Content 202's publisher, 13900000202, becomes the first entry in ME's follows.
        assertEquals("13900000202", server.getStore().follows.get(ME).get(0).getString("id"));
        second.findViewById(R.id.btn_play).performClick();
        Backend.waitForToast("已经关注了");
        // A screen opened after the follow loads the "已关注" state and disables the button.
        assertFalse(open("202", "1", "纸页书店开张", "已关注").findViewById(R.id.btn_play).isEnabled());

        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        // 13900000203 publishes content 203, so here the user tries to follow themself.
        Backend.logIn(server, "13900000203", "secret1", "潮玩小铺");
        open("203", "1", "潮玩小铺上新", "新到一批帆布包").findViewById(R.id.btn_play).performClick();
        Backend.waitForToast("不能关注");
    }

    @Test
    public void playOpensTheArScreenInPhotoMode() throws Exception {
        PhotoDetailActivity screen = open("101", "0", "星际旅人", "扫一扫海报, 星舰就飞出来");
        // With the gallery intro marked as seen, the AR screen sends its mode without waiting for
        // intro taps; the message list is cleared so only this click's messages count.
        PreferenceHelper.putBoolean("user_is_gallery_intro", true);
        UnityPlayer.sentMessages.clear();
        Backend.clickThrough(screen, R.id.btn_play, ScanActivity.class);
        JSONObject mode = null;
        // Keeps the payload of the last ReceiveFanTypeMsg; if none was sent, mode stays null and
        // the assertion below fails on it.
        for (String[] message : UnityPlayer.sentMessages) {
            mode = message[1].equals("ReceiveFanTypeMsg") ? JSON.parseObject(message[2]) : mode;
        }
        assertEquals("0 101", mode.getIntValue("fanseetype") + " " + mode.getString("commonid"));
    }
}
