/*
 * Tests HomeActivity's own behaviour against a local BackendServer: drawer navigation with its
 * login gates, the first-use guide pictures, the daily sign-in, logging out and the back key.
 * setUp gives each test a fresh server and marks the intro seen. tearDown logs out and stops the
 * server, so no login carries into the next test. open builds and sets up a Home, drives the main
 * looper through Backend.runMainLooperUntilAnswered, and keeps its controller so a test can read
 * the Home it opened last. Dialog taps act on the latest dialog, so each tap must follow the click
 * that opened its dialog.
 */
package com.jaltanix.fansee.app.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.brand.activity.BrandActivity;
import com.jaltanix.fansee.app.comment.activity.HotCommentActivity;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.im.activity.IMHomeActivity;
import com.jaltanix.fansee.app.login.LoginActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.activity.MyPayActivity;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.testing.Backend;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import backend.BackendServer;

/** Home's own jobs: the drawer, the first-use guide, the daily sign-in, logging out and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Phone-number style user id. It is used both to log in and to key this user's record in the
     * server store.
     */
    private static final String ME = "13800000111";

    private BackendServer server;
    /**
     * Reassigned by every call to open; the logout test reads the Home it holds after logging out.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.introSeen();
    }

    @After
    public void tearDown() {
        // Logs out through the app's LoginManager so the next test starts logged out, whatever
        // this one did.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private HomeActivity open() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Backend.runMainLooperUntilAnswered();
        return controller.get();
    }

    /** Taps the button with the text in the dialog on top. */
    private static void tapInDialog(String text) {
        // Searches the decor view of ShadowDialog.getLatestDialog, so it acts on the dialog
        // created last.
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the drawer item and answers the screen it started (null: none) with the login dialog's choice, if one opened. */
    private static Intent click(Activity home, int id, String loginChoice) {
        // performClick runs the click handler at once. When loginChoice is given, the click must
        // have opened a showing login dialog, and that dialog is answered before the started
        // intent is read.
        home.findViewById(id).performClick();
        if (loginChoice != null) {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            tapInDialog(loginChoice);
        }
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once. Null means the click started nothing, as when the login dialog is cancelled.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        // Compares class names because the intent's component carries only the name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void drawerOpensEachScreenBehindItsLoginGateAndShowsTheUser() throws Exception {
        HomeActivity home = open();
        // Logged out, scan, comments, brands, exchange and settings open directly, while pay,
        // friends and the head need the login dialog.
        Intent scan = click(home, R.id.tv_scan, null);
        assertStarted(ScanActivity.class, scan);
        // These are the extras ScanActivity gets from the drawer. The map instead passes a
        // treasure's arid in type_id_key and its own action model (see FanMapSearchFragmentTest).
        assertEquals(HomeActivity.class.getName(), scan.getStringExtra("cation_from_key"));
        assertEquals("action_model_scan", scan.getStringExtra("action_model_key"));
        assertEquals("-1", scan.getStringExtra("type_id_key"));
        assertStarted(HotCommentActivity.class, click(home, R.id.tv_comment, null));
        assertStarted(BrandActivity.class, click(home, R.id.tv_brand, null));
        assertStarted(ExchangeActivity.class, click(home, R.id.tv_exchange, null));
        assertStarted(SettingActivity.class, click(home, R.id.tv_setting, null));
        // Cancelling the login dialog starts nothing, so the helper returns null.
        assertNull(click(home, R.id.tv_pay, "取消"));
        assertNull(click(home, R.id.tv_friend, "取消"));
        assertStarted(LoginActivity.class, click(home, R.id.civ_head, "登录"));

        // A 20x20 PNG is stored on the server as the user's avatarImage, so the drawer's head has
        // an image to load.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.logIn(server, ME, "secret1", "小鱼");
        server.getStore().users.get(ME).put("avatarImage", server.getStore().putFile("me.png", "image/png", png.toByteArray()));
        // Clearing the in-memory session makes the next Home fetch the user again through its
        // automatic log-in.
        UserSession.getInstance().clear();
        // a Home left before its automatic log-in is answered is not filled in afterwards
        Robolectric.buildActivity(HomeActivity.class).create().start().resume().pause().stop().destroy();
        // Lets the abandoned Home's request finish before the session is cleared again, so the
        // Home opened next starts with no user in memory.
        Backend.runMainLooperUntilAnswered();
        UserSession.getInstance().clear();
        final HomeActivity mine = open();
        // The head's drawable is set only once the avatar download ends, which can come after
        // open's looper run, hence this extra wait.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) mine.findViewById(R.id.civ_head)).getDrawable() != null;
            }
        });
        assertEquals("小鱼", text(mine, R.id.tv_menu_usr_name));
        // Logged in, pay and friends open directly, and the head opens the user centre with the
        // user's id.
        assertStarted(MyPayActivity.class, click(mine, R.id.tv_pay, null));
        assertStarted(IMHomeActivity.class, click(mine, R.id.tv_friend, null));
        Intent center = click(mine, R.id.civ_head, null);
        assertStarted(UserCenterActivity.class, center);
        assertEquals(ME, center.getStringExtra("person_id_key"));
    }

    @Test
    public void guidePicturesAreTappedThroughOnceThenNeverAgain() throws Exception {
        HomeActivity home = open();
        ImageView guide = (ImageView) home.findViewById(R.id.iv_slidingmenu_intro);
        int[] pictures = {R.drawable.home_intro_a, R.drawable.home_intro_b, R.drawable.home_intro_c,
                R.drawable.home_intro_d, R.drawable.home_intro_e, R.drawable.home_intro_f};
        // Each tap moves the guide to the next of the six pictures. After the sixth tap it hides
        // along with its background, and user_is_slingmenu_intro is stored as true.
        for (int picture : pictures) {
            assertTrue(guide.isShown());
            assertEquals(picture, shadowOf(guide.getDrawable()).getCreatedFromResId());
            guide.performClick();
        }
        assertFalse(guide.isShown());
        assertFalse(home.findViewById(R.id.view_slidingmenu_intro_background).isShown());
        assertTrue(PreferenceHelper.getBoolean("user_is_slingmenu_intro", false));

        // A second Home reads the stored flag and keeps the guide hidden.
        assertFalse(open().findViewById(R.id.iv_slidingmenu_intro).isShown());
    }

    @Test
    public void signingInGivesTheDaysCoinsOnce() throws Exception {
        Backend.logIn(server, ME, "secret1", "小鱼");
        // A score of 5 makes the sign-in's 10 coins give a checkable total of 15.
        server.getStore().users.get(ME).put("score", 5);
        HomeActivity home = open();
        // Opening Home asks /WhenSign for this user; an unsigned user finds the sign button
        // enabled.
        assertEquals(ME, server.received("/WhenSign").get("personId"));
        assertTrue(home.findViewById(R.id.rtv_sign).isEnabled());

        home.findViewById(R.id.rtv_sign).performClick();
        Backend.runMainLooperUntilAnswered();
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("签到成功:10金币", ((TextView) signed.findViewById(R.id.tv_sign_state)).getText().toString());
        assertEquals("目前积分:15", ((TextView) signed.findViewById(R.id.tv_coin_count)).getText().toString());
        // 5 + 10 = 15, on the dialog and in the server store alike; afterwards the button is
        // disabled.
        assertEquals(15, server.getStore().users.get(ME).getIntValue("score"));
        assertFalse(home.findViewById(R.id.rtv_sign).isEnabled());

        // the next Home of the day finds the user signed; a second sign-in is refused and gives nothing
        HomeActivity again = open();
        assertFalse(again.findViewById(R.id.rtv_sign).isEnabled());
        // performClick calls the listener even on a disabled view, so the app itself must keep a
        // repeated sign-in from showing a new dialog or adding to the score.
        again.findViewById(R.id.rtv_sign).performClick();
        Backend.runMainLooperUntilAnswered();
        assertEquals(ME, server.received("/SignIn").get("personId"));
        assertEquals(signed, ShadowDialog.getLatestDialog());
        assertEquals(15, server.getStore().users.get(ME).getIntValue("score"));
    }

    @Test
    public void loggingOutShowsTheDrawerLoggedOutAgain() throws Exception {
        Backend.logIn(server, ME, "secret1", "小鱼");
        HomeActivity home = open();
        assertEquals("小鱼", text(home, R.id.tv_menu_usr_name));

        home.findViewById(R.id.tv_exit).performClick();
        // Cancel leaves the user logged in. Confirm logs out, empties the stored user_name and
        // resets the drawer of the Home the controller holds.
        tapInDialog("取消");
        assertTrue(LoginManager.getInstance(home).checkLogin());
        home.findViewById(R.id.tv_exit).performClick();
        tapInDialog("确定");
        Backend.runMainLooperUntilAnswered();

        assertFalse(LoginManager.getInstance(home).checkLogin());
        // The default "x" shows the key is present and empty rather than absent.
        assertEquals("", PreferenceHelper.getString("user_name", "x"));
        assertEquals("未登录", text(controller.get(), R.id.tv_menu_usr_name));
    }

    @Test
    public void theBackKeyAsksThenLeavesTheApp() throws Exception {
        Backend.logIn(server, ME, "secret1", "小鱼");
        HomeActivity home = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // other keys, such as the volume's, go on to the system
        assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // Back asks with a dialog. Cancel keeps Home and the process. Confirm clears the session's
        // user, finishes Home and kills the process, which ShadowProcess records instead of ending
        // the test run.
        home.dispatchKeyEvent(back);
        tapInDialog("取消");
        assertFalse(home.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.dispatchKeyEvent(back);
        tapInDialog("确定");

        assertNull(UserSession.getInstance().getUserBean());
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
