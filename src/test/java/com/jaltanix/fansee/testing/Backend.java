package com.jaltanix.fansee.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.lzy.okgo.OkGo;
import com.u14d.commonlib.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** For tests that talk to the backend stand-in: start it, and run the main looper until its answer has arrived. */
public class Backend {
    public static final long TIMEOUT_MILLIS = 30000;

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

    /** Runs the main looper until every request sent so far has been answered and the answer handed on. */
    public static void runMainLooperUntilAnswered() throws Exception {
        final Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests.runningCallsCount() + requests.queuedCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Stores what the first-run intro's last slide stores for this version, so that the launcher opens Home at once. */
    public static void introSeen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putBoolean("user_is_appintro" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode, true);
    }

    /** Clicks the view as a user would and sets up the screen that the click started, with the intent it was started with. */
    public static <T extends Activity> T clickThrough(Activity from, int viewId, Class<T> opened) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !opened.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the click did not start " + opened.getSimpleName() + " but " + next);
        }
        return Robolectric.buildActivity(opened, next).setup().get();
    }

    /** Writes the text to a file of the name in the app's cache folder; returns its path. */
    public static String file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    /** Runs the main looper until the activity has started another (after the backend's answer); returns its intent. */
    public static Intent waitForStarted(final Activity from) throws Exception {
        runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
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
                return text.equals(latestToastText());
            }
        });
    }

    /** Waits for a plain toast with the text shown since ShadowToast.reset(), whether or not another (a search's tip) came after it. */
    public static void waitForShownToast(final String text) throws Exception {
        runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** The text of the latest toast, also of one with the app's result view (BaseFanseeActivity.showResultToast). */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        View content = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_yes_no_toast_content);
        return content != null ? ((TextView) content).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Hands the device's location services a fix at the position, timed by the main looper's clock. */
    public static void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The texts of the shown TextViews in the view tree, in the order of the tree. */
    public static List<String> shownTexts(View root) {
        return shownTexts(root, 0);
    }

    /** The texts of the shown TextViews with the id (of any id when 0) in the view tree, in the order of the tree. */
    public static List<String> shownTexts(View root, int id) {
        List<String> texts = new ArrayList<String>();
        if (root instanceof TextView && root.isShown() && (id == 0 || root.getId() == id)) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i), id));
        }
        return texts;
    }

    /** Runs the main looper until a TextView in the view tree shows the text. */
    public static void waitForText(final View root, final String text) throws Exception {
        runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts(root).contains(text);
            }
        });
    }

    /** Clicks the shown TextView with the text, or the nearest of its parents that listens for clicks (a list row). */
    public static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("no shown text " + text + " in " + shownTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger's drag straight down (or up) the view from one height to another: a pull of a pull-to-refresh list. */
    public static void drag(View view, int fromY, int toY) {
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 420, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Scrolls the pull-to-refresh list to its last row (above a list's footers) and drags up from there: a pull-up for the next page. */
    public static void pullUp(PullToRefreshAdapterViewBase<? extends AbsListView> pull) {
        AbsListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1 - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0));
        drag(pull, 300, 10);
    }

    /** Taps the item with the text in the sheet of the latest dialog (an ActionSheetDialog's list). */
    public static void pickFromSheet(String item) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        ListView sheet = (ListView) row.getParent();
        sheet.performItemClick(row, sheet.indexOfChild(row), 0);
    }

    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /** A text message from one user reaches another, who is then the IM stand-in's current user (as the IM server delivers it). */
    public static void arrive(String from, String to, String text) {
        logInToIM(from);
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        logInToIM(to);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** The first view of the type in the tree under root (root included), or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
