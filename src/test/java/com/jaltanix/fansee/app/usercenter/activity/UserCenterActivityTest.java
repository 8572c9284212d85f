/*
 * Checks the user centre page in two roles: the logged-in user's own page opened from Home's
 * avatar, and another user's page opened with person_id_key. The own-page test seeds coins,
 * winnings and follows on the server, then reads the list's texts. It taps a winning to copy its
 * code and drives the avatar change through the gallery pick and the crop screen, feeding each
 * activity result back by hand. The other-page test covers inviting a non-friend, following a
 * friend once, and opening chat with a friend. Both share the backend started and logged in by
 * setUp.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jaltanix.fansee.app.usercenter.activity.UserCenterListsTest.row;
import static com.jaltanix.fansee.app.usercenter.activity.UserCenterListsTest.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.im.activity.ChatActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.widget.camera.AvatarPicker;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;
import com.jaltanix.fansee.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The user's own page (from Home's avatar) and another user's page (from a contact, comment or task row: person_id_key). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    private static final String ME = "13800000221";
    private static final String HONG = "13800000222";
    private static final String GANG = "13800000223";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.introSeen();
        Backend.signUp(server, HONG, "secret1", "小红");
        Backend.signUp(server, GANG, "secret1", "小刚");
        // The other two users are signed up first and ME is logged in last, so the session belongs
        // to ME.
        Backend.logIn(server, ME, "secret1", "小明");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Opens the person's page as a contact row does and waits for the server's answer about the person. */
    private static UserCenterActivity page(String personId, String nickname) throws Exception {
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("person_id_key", personId)).setup().get();
        // The list shows the person's nickname once the profile answer arrives. The extra wait
        // lets any other request still in flight finish before the test acts.
        Backend.waitForText(page.findViewById(R.id.pull_list_view), nickname);
        Backend.runMainLooperUntilAnswered();
        return page;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void ownPageShowsCoinsFansAndWinningsAndTakesANewAvatar() throws Exception {
        server.getStore().users.get(ME).put("score", 120);
        server.getStore().winnings.put(ME, rows(
                row("redeemcode", "20240001", "time", "2017-05-03", "titleleft", "满100减20", "titlerightup", "街角咖啡", "titlerightdown", "优惠券"),
                row("redeemcode", "20240002", "time", "2017-05-02", "titleleft", "8.5折", "titlerightup", "纸页书店", "titlerightdown", "折扣")));
        // HONG and GANG each follow ME, and ME follows only HONG, which yields "2\n粉丝" and
        // "1\n关注".
        server.getStore().follows.put(HONG, rows(row("id", ME, "title", "小明", "image", "")));
        server.getStore().follows.put(GANG, rows(row("id", ME, "title", "小明", "image", "")));
        server.getStore().follows.put(ME, rows(row("id", HONG, "title", "小红", "image", "")));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Backend.runMainLooperUntilAnswered();
        final ImageView homeHead = (ImageView) home.get().findViewById(R.id.civ_head);
        // Before any avatar is uploaded Home's head image has no drawable, so the later wait can
        // detect the new one.
        assertNull(homeHead.getDrawable());
        UserCenterActivity page = Backend.clickThrough(home.get(), R.id.civ_head, UserCenterActivity.class);
        ListView list = Backend.findView(page.findViewById(R.id.pull_list_view), ListView.class);
        Backend.waitForText(list, "8.5折");
        Backend.waitForText(list, "120\n金币");
        assertEquals("[小明, 120\n金币, 2\n粉丝, 1\n关注, 我的收藏, 我的兑换, 我的优惠券, 满100减20, 街角咖啡, 优惠券, 20240001, 2017-05-03, 未使用, "
                + "8.5折, 纸页书店, 折扣, 20240002, 2017-05-02, 未使用]", Backend.shownTexts(list).toString());

        // The second winning row sits after the header views. Its child index also subtracts the
        // first visible position: with, say, 2 headers and first visible 0, position is 3 and
        // child index 3.
        int second = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(second - list.getFirstVisiblePosition()), second, 0);
        assertEquals("复制完成", Backend.latestToastText());
        // Tapping a winning copies its redeem code, here the second row's 20240002.
        assertEquals("20240002", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        File picture = new File(page.getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 400×200 PNG written to the cache dir stands as the image the gallery returns.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        page.findViewById(R.id.riv_head).performClick();
        Backend.pickFromSheet("从相册选择");
        // Choosing the album starts the gallery for a result. The test answers it with the file's
        // URI, which makes the page start the crop screen in turn.
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AvatarPicker.REQUEST_GALLERY, gallery.requestCode);
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The crop screen is built from the page's own intent, and its result code and intent are
        // handed back to the page, completing the round trip by hand.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.tv_text_title_right).performClick();
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty head key means the upload has finished and the login state was
                // updated.
                return !LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserHeadKey().isEmpty();
            }
        });
        // The expected URL is the image download prefix followed by the file name the server
        // stored for ME.
        String url = RuntimeConfig.IMAGES_DOWNLOAD_URL + server.getStore().users.get(ME).getString("avatarImage");
        assertEquals(url, LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserHeadKey());
        assertEquals(url, UserSession.getInstance().getUserBean().getAvatarAddress());

        page.finish();
        // Pausing and resuming Home makes it refresh its head image from the new avatar, which the
        // wait below detects.
        home.pause().resume();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return homeHead.getDrawable() != null;
            }
        });
    }

    @Test
    public void anotherUsersPageInvitesFollowsOnceAndChatsWithAFriend() throws Exception {
        UserCenterActivity hong = page(HONG, "小红");
        // Another user's page words its menu in the third person, and the follow button is hidden
        // for this non-friend.
        assertTrue(Backend.shownTexts(hong.findViewById(R.id.pull_list_view)).contains("他的收藏"));
        assertFalse(hong.findViewById(R.id.rtv_follow).isShown());
        hong.findViewById(R.id.iv_title_right).performClick();
        Backend.waitForToast("邀请成功");
        assertEquals(ME, server.getStore().inviteMessages.get(HONG).get(0).getString("personId"));
        // Clearing the toasts makes the next assert see only the second tap's toast.
        ShadowToast.reset();
        hong.findViewById(R.id.iv_title_right).performClick();
        Backend.runMainLooperUntilAnswered();
        assertEquals("邀请成功", Backend.latestToastText());
        // The second invite still toasts success, but the server keeps a single invite message.
        assertEquals(1, server.getStore().inviteMessages.get(HONG).size());

        // Friendship is recorded in both directions, and for a friend the page shows the follow
        // button.
        server.getStore().friends.put(ME, new HashSet<String>(Arrays.asList(GANG)));
        server.getStore().friends.put(GANG, new HashSet<String>(Arrays.asList(ME)));
        UserCenterActivity gang = page(GANG, "小刚");
        // A second page opened before following still offers the button. Its tap gets 关注失败 and
        // adds no duplicate follow.
        UserCenterActivity again = page(GANG, "小刚");
        assertTrue(gang.findViewById(R.id.rtv_follow).isShown());
        gang.findViewById(R.id.rtv_follow).performClick();
        Backend.waitForToast("关注成功");
        assertFalse(gang.findViewById(R.id.rtv_follow).isShown());
        assertEquals(GANG, server.getStore().follows.get(ME).get(0).getString("id"));
        again.findViewById(R.id.rtv_follow).performClick();
        Backend.waitForToast("关注失败");
        assertEquals(1, server.getStore().follows.get(ME).size());

        // For a friend the title bar's right button opens chat with the friend's id and nickname
        // instead of inviting.
        gang.findViewById(R.id.iv_title_right).performClick();
        Intent chat = shadowOf(gang).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GANG, chat.getStringExtra(ChatActivity.USER_ID_KEY));
        assertEquals("小刚", chat.getStringExtra(ChatActivity.NICKNAME_KEY));
    }
}
