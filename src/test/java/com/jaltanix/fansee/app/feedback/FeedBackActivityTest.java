/*
 * Opens FeedBackActivity by clicking through SettingActivity and submits text through the action
 * bar's right view, with a backend started and stopped around each test. The first test checks the
 * length rule on the client and that a long enough text is stored under the logged-in user's name.
 * The second shows the client refusing when no user is stored and the server refusing an
 * unregistered one.
 */
package com.jaltanix.fansee.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.setting.SettingActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Feedback, opened from the settings: the server stores the text of a registered user. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Long enough to pass the at-least-15-characters rule that the short text fails.
     */
    private static final String TEXT = "地图上的宝藏太少了，希望多加一些附近的商家";

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private FeedBackActivity open() {
        // clickThrough taps rl_feedback on the settings screen and returns the FeedBackActivity it
        // starts.
        return Backend.clickThrough(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_feedback, FeedBackActivity.class);
    }

    private static void submit(FeedBackActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_input)).setText(text);
        // The submit view lives in the action bar's custom view, not in the content, so it is
        // looked up there.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title_right).performClick();
        // Idling runs the toast or request that the click posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theServerStoresTheText() throws Exception {
        Backend.logIn(server, "13800002101", "secret1", "阿明");
        final FeedBackActivity activity = open();

        // Blank input shows no toast at all: after both submits only one toast has shown, the one
        // for the short text.
        submit(activity, "  ");
        submit(activity, "太少了");
        assertEquals("您输入的太少了，至少15个字。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(server.received("/feedback"));

        submit(activity, TEXT);
        // The activity finishes once the server accepts, so by then the store has been written.
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The store keeps a list of feedback texts per user name.
        assertEquals(Arrays.asList(TEXT), server.getStore().feedbacks.get("13800002101"));
    }

    @Test
    public void refusedWithoutAnAccount() throws Exception {
        FeedBackActivity activity = open();
        submit(activity, TEXT);
        // With no stored user the client refuses before any request is sent.
        assertEquals("账号信息异常,请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(server.received("/feedback"));

        // Storing only user_name, without a login, passes the client check and lets the server
        // answer for an account it does not know.
        PreferenceHelper.putString("user_name", "13800002102");
        submit(activity, TEXT);
        Backend.waitForToast("该手机号未注册");
        // A refused submit keeps the screen open and stores nothing.
        assertFalse(activity.isFinishing());
        assertNull(server.getStore().feedbacks.get("13800002102"));
    }
}
