/*
 * Opens the AR screen as each caller does and checks both directions of its link with the Unity
 * engine: the mode messages it sends, and the screens, dialogs and replies that follow each engine
 * callback. Engine callbacks are replayed through `engine`, which calls the interface method on
 * its own thread and then drains the main looper, so every check runs after the posted UI work.
 * Messages to the engine are read from the static `UnityPlayer.sentMessages` list, and shares from
 * `OnekeyShare.shown`; both are cleared before each test. Tests that need a user log in against a
 * local backend that is stopped, with a logout, after every test.
 */
package com.jaltanix.fansee.app.scan.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.about.AboutActivity;
import com.jaltanix.fansee.app.brand.activity.BrandActivity;
import com.jaltanix.fansee.app.comment.activity.CmtReplyActivity;
import com.jaltanix.fansee.app.comment.activity.HotCommentActivity;
import com.jaltanix.fansee.app.exchange.activity.ExchangeActivity;
import com.jaltanix.fansee.app.help.activity.HelpActivity;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.im.activity.IMHomeActivity;
import com.jaltanix.fansee.app.login.LoginActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.pay.activity.MyPayActivity;
import com.jaltanix.fansee.app.photo.activity.PhotoDetailActivity;
import com.jaltanix.fansee.app.scan.fragment.CaptureFragment;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.app.task.activity.TaskStartActivity;
import com.jaltanix.fansee.app.usercenter.activity.UserCenterActivity;
import com.jaltanix.fansee.system.base.activity.SelectGalleryActivity;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;
import com.jaltanix.fansee.testing.Backend;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import cn.milalia.IUnityInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** The AR screen in the modes its callers open it in, what the Unity engine calls on it, and what it tells the engine. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * The logged-in user in most tests; FRIEND is the other party for replies, the person screen
     * and the IM message.
     */
    private static final String ME = "13800000121";
    private static final String FRIEND = "13800000122";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Both recorders are static, so entries left by an earlier test are cleared here.
        UnityPlayer.sentMessages.clear();
        OnekeyShare.shown.clear();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** As a caller starts it: the mode, the content's id, and the caller's class name when it sends one. */
    private static Intent open(String model, String id, Class<?> from) {
        // With a null `from` the caller extra is left out, as when the screen is opened with no
        // caller to go back to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("action_model_key", model).putExtra("type_id_key", id);
        return from == null ? intent : intent.putExtra("cation_from_key", from.getName());
    }

    /** Opened by a photo's play button, its intro seen before. */
    private static ScanActivity openFromPhoto() {
        // Marks the gallery intro as seen, so the photo mode is sent at once instead of after
        // intro taps.
        PreferenceHelper.putBoolean("user_is_gallery_intro", true);
        return Robolectric.buildActivity(ScanActivity.class, open("action_model_photo", "101", PhotoDetailActivity.class)).setup().get();
    }

    /** The messages sent to the engine's EventSystem for the method, in order. */
    private static List<String> sent(String method) {
        List<String> messages = new ArrayList<String>();
        // engine() calls run on other threads, so the list's monitor is held while it is read.
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                // Keeps only the payloads sent to EventSystem for this method, in the order they
                // were sent.
                if (message[0].equals("EventSystem") && message[1].equals(method)) {
                    messages.add(message[2]);
                }
            }
        }
        return messages;
    }

    /** The last mode sent to the engine as "fanseetype commonid". */
    private static String lastMode() {
        List<String> modes = sent("ReceiveFanTypeMsg");
        // Reads the newest mode; with no mode sent, get(-1) throws. A missing commonid prints as
        // "null", e.g. the scan mode reads "2 null".
        JSONObject mode = JSON.parseObject(modes.get(modes.size() - 1));
        return mode.getIntValue("fanseetype") + " " + mode.getString("commonid");
    }

    /** Taps the intro overlay until it is gone; returns how many taps that took. */
    private static int tapThroughIntro(Activity activity) {
        View intro = activity.findViewById(R.id.iv_unity_intro);
        int taps = 0;
        // The cap of 10 ends the loop if the overlay never hides; an overlay that is already gone
        // gives 0 taps.
        while (intro.getVisibility() == View.VISIBLE && taps < 10) {
            intro.performClick();
            taps++;
        }
        return taps;
    }

    private static String extras(Intent intent, String... keys) {
        // Starts with the target class name and appends each string extra after a space, so a
        // missing extra reads "null" and no keys gives the bare class name.
        StringBuilder values = new StringBuilder(intent.getComponent().getClassName());
        for (String key : keys) {
            values.append(' ').append(intent.getStringExtra(key));
        }
        return values.toString();
    }

    private static String cmtReplyTitle(Intent intent) {
        // Builds the comment screen from the captured intent to check the title it picks for its
        // mode.
        Activity screen = Robolectric.buildActivity(CmtReplyActivity.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.tv_text_title)).getText().toString();
    }

    /** Calls the method of IUnityInterface by name from a thread of its own, as the engine does; then runs the main looper. */
    private static Object engine(final Activity activity, String name, final Object... args) throws Exception {
        Method found = null;
        // Matches by name only, so among methods of the same name the last one getMethods()
        // returns is used; with no match, `method` is null and invoke fails inside the task.
        for (Method method : IUnityInterface.class.getMethods()) {
            if (method.getName().equals(name)) {
                found = method;
            }
        }
        final Method method = found;
        FutureTask<Object> call = new FutureTask<Object>(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return method.invoke(activity, args);
            }
        });
        new Thread(call).start();
        // Blocks until the call returns; an exception thrown by the method reaches the test
        // wrapped in an ExecutionException.
        Object result = call.get();
        // Work the activity posted to the main thread runs only here, so checks made after
        // engine() see its effects.
        ShadowLooper.idleMainLooper();
        return result;
    }

    /** Checks that the log-in dialog is up, and taps its button. */
    private static void tapLoginDialog(String button) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> found = new ArrayList<View>();
        // Exactly one view must carry the log-in prompt, which proves it is this dialog that is
        // up.
        dialog.findViewsWithText(found, "您还未登录请先去登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The second search appends to the same list, so the view clicked is the last match for
        // the button text.
        dialog.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    @Test
    public void opensInEachCallersModeAndShowsThatModesIntroOnce() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_scan).performClick();
        // Starts the screen from the intent the home screen's scan button fired, so it gets
        // exactly the extras the home screen sends.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ScanActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_unity_intro_background).getVisibility());
        // No mode is sent while the scan intro is up; it goes out only after the sixth tap.
        assertTrue(sent("ReceiveFanTypeMsg").isEmpty());
        assertEquals(6, tapThroughIntro(activity));
        assertEquals("2 null", lastMode());
        assertEquals(View.GONE, activity.findViewById(R.id.view_unity_intro_background).getVisibility());

        // newIntent reuses the running screen; each new mode with an unseen intro shows that intro
        // (5 taps for photo, 6 for task) before its mode is sent.
        controller.newIntent(open("action_model_photo", "7", PhotoDetailActivity.class));
        assertEquals(5, tapThroughIntro(activity));
        assertEquals("0 7", lastMode());
        controller.newIntent(open("action_model_task", "t1", TaskStartActivity.class));
        assertEquals(6, tapThroughIntro(activity));
        assertEquals("3 t1", lastMode());
        controller.newIntent(open("action_model_map_search", "ar1001", HomeActivity.class));
        // The map search mode shows no intro and sends "5 ar1001" at once.
        assertEquals(0, tapThroughIntro(activity));
        assertEquals("5 ar1001", lastMode());

        UnityPlayer.sentMessages.clear();
        controller.newIntent(open("action_model_scan", "-1", HomeActivity.class));
        // Each intro shows only once, so returning to scan mode sends its mode straight away.
        assertEquals("2 null", lastMode());
        controller.newIntent(open("action_model_task", "t2", TaskStartActivity.class));
        // An intent without a mode sends nothing new: only two modes follow the clear, the last
        // still "3 t2".
        controller.newIntent(new Intent(activity, ScanActivity.class));
        assertEquals(0, tapThroughIntro(activity));
        assertEquals(2, sent("ReceiveFanTypeMsg").size());
        assertEquals("3 t2", lastMode());
    }

    @Test
    public void theEnginesCallsOpenTheScreensTheyName() throws Exception {
        Backend.logIn(server, ME, "secret1", "我");
        ScanActivity activity = openFromPhoto();
        ShadowActivity screen = shadowOf(activity);

        engine(activity, "backToPointActivity");
        // Back goes to the caller named in the intent, here the photo detail screen.
        assertEquals(PhotoDetailActivity.class.getName(), extras(screen.getNextStartedActivity()));
        Class<?>[] menu = {HotCommentActivity.class, BrandActivity.class, IMHomeActivity.class, HelpActivity.class,
                ExchangeActivity.class, SettingActivity.class, AboutActivity.class, UserCenterActivity.class, MyPayActivity.class};
        // Menu index n opens menu[n], and each opened screen is told the AR screen is its caller;
        // the user center also gets the user's id.
        for (int id = 0; id < menu.length; id++) {
            engine(activity, "callSlidingMenuItem", id);
            Intent item = screen.getNextStartedActivity();
            assertEquals(menu[id].getName() + " " + ScanActivity.class.getName(), extras(item, "cation_from_key"));
            if (menu[id] == UserCenterActivity.class) {
                assertEquals(ME, item.getStringExtra("person_id_key"));
            }
        }

        engine(activity, "toComment", 0, "101", "file:///sdcard/shot.jpg");
        Intent comment = screen.getNextStartedActivity();
        // The comment screen gets the comment mode, the content id, the picture path as given and
        // the engine's first argument as fanseetype_key.
        assertEquals(CmtReplyActivity.class.getName() + " model_comment 101 file:///sdcard/shot.jpg 0",
                extras(comment, "action_model_key", "type_id_key", "pic_path_key", "fanseetype_key"));
        assertEquals("评论", cmtReplyTitle(comment));
        engine(activity, "toReply", 0, "c5", FRIEND, "小鱼", "file:///sdcard/shot.jpg");
        Intent reply = screen.getNextStartedActivity();
        // A reply carries the comment id in type_id_key, with the replied person's nickname and
        // id.
        assertEquals(CmtReplyActivity.class.getName() + " model_reply c5 小鱼 " + FRIEND + " 0",
                extras(reply, "action_model_key", "type_id_key", "nikename_key", "reply_person_key", "fanseetype_key"));
        assertEquals("回复", cmtReplyTitle(reply));
        engine(activity, "toPersonCenter", 0, FRIEND);
        assertEquals(UserCenterActivity.class.getName() + " " + FRIEND, extras(screen.getNextStartedActivity(), "person_id_key"));
        engine(activity, "toUploadCurrentImage", 0, "/sdcard/shot.jpg");
        Intent crop = screen.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName() + " " + ScanActivity.class.getName(), extras(crop, "cation_from_key"));
        // The plain file path from the engine becomes a file URI as the crop screen's data.
        assertEquals("file:///sdcard/shot.jpg", crop.getData().toString());
        engine(activity, "toGalleryPickImage", 0);
        assertEquals(SelectGalleryActivity.class.getName(), extras(screen.getNextStartedActivity()));

        engine(activity, "beginRecoder");
        // Recording puts the capture fragment into flCapture and shows the 12-second clock.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flCapture) instanceof CaptureFragment);
        assertEquals("00:12", ((TextView) activity.findViewById(R.id.textViewtimer)).getText().toString());
        // The progress bar stays up until the engine reports its Vuforia start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avi_progressbar).getVisibility());
        engine(activity, "onUnityVuforiaInitOK");
        assertEquals(View.GONE, activity.findViewById(R.id.avi_progressbar).getVisibility());

        // checkLogin returns the user as JSON, and getUserInfo returns the same object; with no
        // avatar stored the address is empty.
        JSONObject user = JSON.parseObject((String) engine(activity, "checkLogin"));
        assertEquals(ME, user.getString("id"));
        assertEquals("", user.getString("avatarAddress"));
        assertFalse(user.getBooleanValue("isBrand"));
        assertEquals(user, JSON.parseObject((String) engine(activity, "getUserInfo")));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInAndBackWithoutACallerGoesHome() throws Exception {
        ScanActivity activity = openFromPhoto();
        // Each entry is a method name followed by its arguments, all calls that need a logged-in
        // user.
        Object[][] gated = {{"callSlidingMenuItem", 2}, {"callSlidingMenuItem", 7}, {"callSlidingMenuItem", 8},
                {"shareSomething", 0, "/sdcard/shot.jpg"}, {"toComment", 0, "101", "file:///sdcard/shot.jpg"}, {"toCollection", 0, "101"},
                {"toReply", 0, "c5", FRIEND, "小鱼", "file:///sdcard/shot.jpg"}, {"toPersonCenter", 0, FRIEND},
                {"toUploadCurrentImage", 0, "/sdcard/shot.jpg"}, {"toGalleryPickImage", 0}, {"beginRecoder"}, {"checkLogin"}};
        for (Object[] call : gated) {
            // For a logged-out user each call returns null, starts no screen and shows the log-in
            // dialog instead.
            assertNull(engine(activity, (String) call[0], Arrays.copyOfRange(call, 1, call.length)));
            assertNull(call[0].toString(), shadowOf(activity).getNextStartedActivity());
            // Every dialog is cancelled except the last, so only checkLogin's dialog starts the
            // log-in screen.
            tapLoginDialog(call[0].equals("checkLogin") ? "登录" : "取消");
        }
        assertEquals(LoginActivity.class.getName() + " " + ScanActivity.class.getName(),
                extras(shadowOf(activity).getNextStartedActivity(), "cation_from_key"));
        // beginRecoder was refused too, so no capture fragment was added.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.flCapture));

        ScanActivity fromTask = Robolectric.buildActivity(ScanActivity.class, open("action_model_task", "t1", null)).setup().get();
        engine(fromTask, "backToPointActivity");
        // With no caller extra, back falls through to the home screen.
        assertEquals(HomeActivity.class.getName(), extras(shadowOf(fromTask).getNextStartedActivity()));
    }

    @Test
    public void sharesACapturedImageFromTheServerAndSaysWhenTheUploadFails() throws Exception {
        Backend.logIn(server, ME, "secret1", "我");
        ScanActivity activity = openFromPhoto();
        File shot = new File(activity.getCacheDir(), "shot.jpg");
        // A few bytes are enough: the test only checks that the server serves back the same bytes.
        byte[] image = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        Files.write(shot.toPath(), image);

        // The share is made on the main thread once the upload has answered, so the looper runs
        // until the share dialog is recorded.
        engine(activity, "shareSomething", 0, shot.getPath());
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !OnekeyShare.shown.isEmpty();
            }
        });
        String[] share = OnekeyShare.shown.get(0);
        // Each share is recorded as title, image URL and local path.
        assertEquals(Arrays.asList("照相馆", shot.getPath()), Arrays.asList(share[0], share[2]));
        assertTrue(share[1].startsWith(RuntimeConfig.IMAGES_DOWNLOAD_URL));
        // The URL points at the local backend's download path and serves the uploaded bytes
        // unchanged.
        InputStream served = new URL(share[1]).openStream();
        assertArrayEquals(image, served.readAllBytes());
        served.close();

        engine(activity, "shareSomething", 0, new File(activity.getCacheDir(), "gone.jpg").getPath());
        Backend.waitForToast("上传失败...");
        // A missing file ends with the upload-failed toast, and no second share is shown.
        assertEquals(1, OnekeyShare.shown.size());
    }

    @Test
    public void favouritesTheContentOnceAndSaysWhenItAlreadyIsOne() throws Exception {
        Backend.logIn(server, ME, "secret1", "我");
        ScanActivity activity = openFromPhoto();

        engine(activity, "toCollection", 0, "101");
        Backend.waitForToast("收藏成功");
        // The engine's favourite is sent with contentFrom "0", the gallery.
        assertEquals("0", server.received("/funnyShopFavor").get("contentFrom"));
        JSONObject favourite = server.getStore().favourites.get(ME).get(0);
        // The server fills in the title of content 101 from its own data.
        assertEquals("101 星际旅人", favourite.getString("id") + " " + favourite.getString("title"));

        engine(activity, "toCollection", 0, "101");
        Backend.waitForToast("已经收藏过");
        // An id the server does not know is refused, and ME still has only the one favourite.
        engine(activity, "toCollection", 0, "999");
        Backend.waitForToast("收藏失败");
        assertEquals(1, server.getStore().favourites.get(ME).size());
    }

    @Test
    public void tellsTheEngineOfTheAvatarAfterLogInAndOfEachArrivingMessage() throws Exception {
        // Signing up leaves the user logged out, with the avatar then stored on the server.
        Backend.signUp(server, ME, "secret1", "我");
        server.getStore().users.get(ME).put("avatarImage", "me.jpg");
        PreferenceHelper.putBoolean("user_is_gallery_intro", true);
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, open("action_model_photo", "101", PhotoDetailActivity.class)).setup();
        final ScanActivity activity = controller.get();
        // The avatar is announced once at start with a null payload; the address itself is read
        // through getUserInfo.
        assertEquals(Arrays.asList("null"), sent("SetAvatar"));
        assertNull(engine(activity, "checkLogin"));
        tapLoginDialog("登录");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The AR screen is paused and stopped while the log-in screen is in front, as on a device.
        controller.pause().stop();
        ((TextView) login.findViewById(R.id.cet_phone)).setText(ME);
        ((TextView) login.findViewById(R.id.cet_pwd)).setText("secret1");
        login.findViewById(R.id.rtv_login).performClick();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The intent the log-in screen starts on finishing is fed back to the AR screen, which
        // then restarts and resumes.
        controller.newIntent(shadowOf(login).getNextStartedActivity()).restart().resume();

        // Coming back after log-in sends the avatar message a second time.
        assertEquals(Arrays.asList("null", "null"), sent("SetAvatar"));
        assertEquals(RuntimeConfig.IMAGES_DOWNLOAD_URL + "me.jpg", JSON.parseObject((String) engine(activity, "getUserInfo")).getString("avatarAddress"));

        Backend.logInToIM(FRIEND);
        // The message is made while FRIEND is logged in to IM, then sent once ME's session is set
        // up.
        EMMessage message = EMMessage.createTxtSendMessage("在吗", ME);
        Backend.logInToIM(ME);
        UnityPlayer.sentMessages.clear();
        EMClient.getInstance().chatManager().sendMessage(message);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the count in getUserInfo to reach 1; the engine is told by
                // SetEaseuiMsgCount with a null payload.
                return JSON.parseObject(activity.getUserInfo()).getIntValue("easeuiMsgCount") == 1;
            }
        });
        assertFalse(sent("SetEaseuiMsgCount").isEmpty());
        assertEquals("null", sent("SetEaseuiMsgCount").get(0));
    }
}
