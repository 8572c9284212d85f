/*
 * Exercises LoginActivity against a local BackendServer started for each test. It covers logging
 * in through the form, and the CommonCheckDialog opened by the register, merchant-register and
 * forgot-password links, each of which requests an SMS code, reads it from the server's store and
 * submits it. Helpers type into views by id and click with a main-looper idle, and the waits poll
 * the looper until the activity finishes or the server has recorded a code. Assertions check both
 * sides: the server store's users and codes, and the client's saved preferences, session user and
 * chat login.
 */
package com.jaltanix.fansee.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.system.widget.camera.CropImageActivity;
import com.jaltanix.fansee.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The login screen and its dialog in its three forms: register, merchant register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * One number is used for signup, code and login within a test, so assertions can key the
     * server store by it.
     */
    private static final String PHONE = "13800000021";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so tests that need an existing account call Backend.signUp
        // first.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Logs out before the server stops, so no saved account or session user carries into the
        // next test's assertions.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** As showNeedLoginDialog opens it: with the caller's class name, or without one. */
    private static LoginActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // A null caller leaves the extra out; that is the case in which a successful login starts
        // Home instead of the caller.
        if (from != null) {
            intent.putExtra("cation_from_key", from);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the main looper run (ButterKnife takes no second tap before that). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void logIn(LoginActivity activity, String phone, String password) {
        View root = activity.getWindow().getDecorView();
        type(root, R.id.cet_phone, phone);
        type(root, R.id.cet_pwd, password);
        click(activity.findViewById(R.id.rtv_login));
    }

    private static void waitUntilClosed(final Activity activity) throws Exception {
        // Login and registration finish asynchronously after a server answer, so the activity is
        // polled until finish() has been called.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Taps the link that opens the dialog, types the phone and asks for a code. */
    private static CommonCheckDialog askCode(LoginActivity activity, int link, String phone) {
        click(activity.findViewById(link));
        // The latest shown dialog is the one the link just opened; the cast fails if the link
        // shows a different dialog.
        CommonCheckDialog dialog = (CommonCheckDialog) ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.cet_phone, phone);
        // The code request is answered asynchronously, so the returned dialog may not have a code
        // yet; typeSentCode waits for it.
        click(dialog.findViewById(R.id.tv_get_check_num));
        return dialog;
    }

    /** Waits for the code that the server sent to the phone by SMS, and types it with the password. */
    private void typeSentCode(CommonCheckDialog dialog, final String phone, String password) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server records each code it sends under the phone, so a non-null entry means
                // the SMS request has been handled.
                return server.getStore().smsCodes.get(phone) != null;
            }
        });
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.edit_check_num, server.getStore().smsCodes.get(phone));
        type(root, R.id.cet_pwd, password);
    }

    private static String started(Activity activity) {
        // Takes the next started intent from the shadow's queue, so a second call returns the one
        // after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logsInAndOpensTheCallerAgain() throws Exception {
        // Creates the account directly at the server, so the form is used only for logging in.
        Backend.signUp(server, PHONE, "secret1", "小鱼");
        // ScanActivity's name is the caller: after login the activity must start that class rather
        // than Home.
        LoginActivity activity = open(ScanActivity.class.getName());

        logIn(activity, PHONE, "secret1");
        waitUntilClosed(activity);

        assertEquals(ScanActivity.class.getName(), started(activity));
        assertEquals(PHONE, PreferenceHelper.getString("user_name", ""));
        // The saved password is the salted form that Backend.salted computes, not the typed text.
        assertEquals(Backend.salted("secret1"), PreferenceHelper.getString("user_pwd", ""));
        assertEquals("小鱼", UserSession.getInstance().getUserBean().getNickname());
        // Logging in also signs into the chat client under the phone number.
        assertEquals(PHONE, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void anEmptyFieldAndAWrongPasswordKeepTheUserOutThenHomeOpens() throws Exception {
        Backend.signUp(server, PHONE, "secret1", "小鱼");
        LoginActivity activity = open(null);

        // With the password empty, no dialog is shown at all.
        logIn(activity, PHONE, "");
        assertNull(ShadowDialog.getLatestDialog());

        logIn(activity, PHONE, "wrong1");
        // The server's refusal arrives as a toast; the activity stays open, nothing is logged in
        // and no user name is saved.
        Backend.waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(LoginManager.getInstance(activity).checkLogin());
        assertEquals("", PreferenceHelper.getString("user_name", ""));

        // The same activity still accepts the right password afterwards, and with no caller extra
        // it then starts Home.
        logIn(activity, PHONE, "secret1");
        waitUntilClosed(activity);
        assertEquals(HomeActivity.class.getName(), started(activity));
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() throws Exception {
        LoginActivity activity = open(null);
        CommonCheckDialog dialog = askCode(activity, R.id.tv_register, PHONE);
        assertEquals("注册账号", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // The first password, 12345, is refused with the dialog still showing; secret1 typed
        // afterwards is accepted.
        typeSentCode(dialog, PHONE, "12345");
        click(dialog.findViewById(R.id.rtv_sure));
        assertTrue(dialog.isShowing());

        type(dialog.getWindow().getDecorView(), R.id.cet_pwd, "secret1");
        click(dialog.findViewById(R.id.rtv_sure));
        waitUntilClosed(activity);

        // Registration stores the password salted, and the server removes the used code from its
        // store.
        assertEquals(Backend.salted("secret1"), server.getStore().users.get(PHONE).getString("password"));
        assertNull(server.getStore().smsCodes.get(PHONE));
        assertFalse(dialog.isShowing());
        assertEquals(PHONE, PreferenceHelper.getString("user_name", ""));
        // The default of true makes this fail if the key was never written, so it shows that
        // registration saved a non-brand flag.
        assertFalse(PreferenceHelper.getBoolean("user_is_brand", true));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // the form sends no nickname: Home's drawer names the new user by the phone
        Backend.introSeen();
        assertEquals(PHONE, ((TextView) Robolectric.buildActivity(HomeActivity.class, home).setup().get()
                .findViewById(R.id.tv_menu_usr_name)).getText().toString());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        Backend.signUp(server, PHONE, "secret1", "小鱼");
        LoginActivity activity = open(null);

        CommonCheckDialog dialog = askCode(activity, R.id.tv_register, PHONE);
        // The server refuses a code for a registered phone, so its store keeps no code for it.
        Backend.waitForToast("该手机号已注册");

        assertNull(server.getStore().smsCodes.get(PHONE));
    }

    @Test
    public void merchantRegistersWithAShopPhotoAndLogsInAsABrand() throws Exception {
        LoginActivity activity = open(null);
        // Declared final so the polling Callable below can read the dialog's upload URL.
        final CommonCheckDialog dialog = askCode(activity, R.id.tv_brand_register, PHONE);
        typeSentCode(dialog, PHONE, "secret1");
        click(dialog.findViewById(R.id.rtv_sure));
        // With no shop photo yet, the first submit leaves the dialog open.
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.tv_upload_shop_idcard));
        ArrayList<View> items = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        ((ListView) items.get(0).getParent()).performItemClick(items.get(0), 1, 1);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File photo = new File(activity.getCacheDir(), "shop.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A real PNG is written so the crop activity has an image to load from the returned Uri.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers the picker request with the file Uri; the activity then starts a crop request,
        // which is read next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop is confirmed through the title-bar view inside the action bar's custom view,
        // and the cropper's result intent is handed back to the login activity.
        cropper.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title_right).performClick();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Waits until the upload has given the dialog a non-empty URL before submitting.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.getShopIdCardUrl() != null && !dialog.getShopIdCardUrl().isEmpty();
            }
        });
        click(dialog.findViewById(R.id.rtv_sure));
        waitUntilClosed(activity);

        JSONObject user = server.getStore().users.get(PHONE);
        assertEquals(Backend.salted("secret1"), user.getString("password"));
        // The server saved exactly the URL that the dialog got back from the upload.
        assertEquals(dialog.getShopIdCardUrl(), user.getString("shopIdCardImage"));
        assertTrue(PreferenceHelper.getBoolean("user_is_brand", false));
        assertTrue(UserSession.getInstance().getUserBean().isBrand());
        assertEquals(HomeActivity.class.getName(), started(activity));
    }

    @Test
    public void aForgottenPasswordIsSetAgainAndTheOldOneIsRefused() throws Exception {
        Backend.signUp(server, PHONE, "secret1", "小鱼");
        LoginActivity activity = open(null);
        CommonCheckDialog dialog = askCode(activity, R.id.tv_forget_pwd, PHONE);
        assertEquals("忘记密码", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        typeSentCode(dialog, PHONE, "secret2");
        // In this dialog form the code request is sent with type forget.
        assertEquals("forget", server.received("/SendSms").get("type"));
        // The real code is kept before a wrong one is typed, so it can be entered afterwards.
        String sent = server.getStore().smsCodes.get(PHONE);
        // the server checks the typed code: a mistyped one is refused and the dialog stays
        type(dialog.getWindow().getDecorView(), R.id.edit_check_num, "12345");
        click(dialog.findViewById(R.id.rtv_sure));
        Backend.waitForToast("验证码错误");
        assertTrue(dialog.isShowing());
        // The refused code leaves the stored password unchanged.
        assertEquals(Backend.salted("secret1"), server.getStore().users.get(PHONE).getString("password"));

        type(dialog.getWindow().getDecorView(), R.id.edit_check_num, sent);
        click(dialog.findViewById(R.id.rtv_sure));
        waitUntilClosed(activity);
        // The password reset request carries the code the server sent.
        assertEquals(sent, server.received("/setupPassword").get("smsCode"));

        assertEquals(Backend.salted("secret2"), server.getStore().users.get(PHONE).getString("password"));
        assertEquals(Backend.salted("secret2"), PreferenceHelper.getString("user_pwd", ""));
        // After logging out, a new LoginActivity tries the old password and is refused, showing
        // that the reset replaced it.
        LoginManager.getInstance(activity).logout();
        LoginActivity again = open(null);
        logIn(again, PHONE, "secret1");
        Backend.waitForToast("账号或密码错误");
        assertFalse(again.isFinishing());
    }
}
