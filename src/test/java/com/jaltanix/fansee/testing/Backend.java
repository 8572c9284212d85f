package com.jaltanix.fansee.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.u14d.commonlib.utils.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** For tests that talk to the backend stand-in: start it, and run the main looper until its answer has arrived. */
public class Backend {
    public static final long TIMEOUT_MILLIS = 10000;

    /** Starts the backend stand-in in-process on a free port and points RuntimeConfig at it; stop() it after the test. */
    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        RuntimeConfig.setServer("http://localhost:" + server.getPort());
        return server;
    }

    /** Runs the tasks posted to the main looper until the condition holds; fails after TIMEOUT_MILLIS. */
    public static void runMainLooperUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the condition did not hold within " + TIMEOUT_MILLIS + " ms");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Signs the user up in the server's store (password as the app salts it) and logs in through
     * LoginManager as LoginActivity does; returns once logged in (prefs, UserSession and IM set).
     */
    public static void logIn(BackendServer server, String phone, String password, String nickname) throws Exception {
        logIn(phone, signUp(server, phone, password, nickname));
    }

    /** Logs in a user of the server's store (password as the app salts it) through LoginManager, as logIn above. */
    public static void logIn(String phone, String salted) throws Exception {
        final String[] outcome = new String[1];
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(phone, salted, new LoginManager.LoginCallback() {
            @Override
            public void loginSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void loginFail(String msg) {
                outcome[0] = "failed: " + msg;
            }
        });
        runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        if (!"ok".equals(outcome[0])) {
            throw new AssertionError("log-in " + outcome[0]);
        }
    }

    /** Puts the user in the server's store; returns the password as the app salts it. */
    public static String signUp(BackendServer server, String phone, String password, String nickname) {
        String salted = salted(password);
        JSONObject user = new JSONObject(true);
        user.put("personId", phone);
        user.put("password", salted);
        user.put("nickname", nickname);
        user.put("avatarImage", "");
        user.put("gender", "0");
        server.getStore().users.put(phone, user);
        return salted;
    }

    /** The password as the app sends it: MD5 of the password and the hash key, in lower case. */
    public static String salted(String password) {
        return MD5Util.getMD5String(password + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();
    }

    /** Runs the main looper until the latest toast shows the text. */
    public static void waitForToast(final String text) throws Exception {
        runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The texts of the shown text views with the id under the view, in layout order. */
    public static List<String> shownTexts(View view, int id) {
        List<String> texts = new ArrayList<String>();
        if (view.isShown() && view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i), id));
        }
        return texts;
    }

    /** Makes the user the IM stand-in's current user (what LoginManager does after a log-in). */
    public static void logInToIM(String user) {
        EMClient.getInstance().login(user, "x", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }
        });
    }
}
