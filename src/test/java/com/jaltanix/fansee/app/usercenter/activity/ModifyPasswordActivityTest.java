/*
 * Tests the change-password screen against a stubbed backend. change builds a new activity, fills
 * the three password fields and taps the title-bar confirm, then returns without waiting. The
 * success test waits for the activity to finish and checks the salted new password on the server,
 * in preferences and in the request. The refusal test covers an empty old password, mismatched new
 * ones, a wrong old password and an account the server no longer has, and checks that the screen
 * stays open or the stored password is unchanged.
 */
package com.jaltanix.fansee.app.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;

import java.util.concurrent.Callable;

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

/** Change password, opened from PersonProfileActivity (no extras) by a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    private static final String ME = "13800000031";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.logIn(server, ME, "secret1", "小明");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    /** Types the old, new and repeated password and taps 确定. */
    private static ModifyPasswordActivity change(String old, String fresh, String repeated) {
        // Each call builds a new activity, so field contents and dialogs from earlier calls do not
        // carry over.
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.cdt_pwd_old)).setText(old);
        ((TextView) activity.findViewById(R.id.cdt_pwd_new)).setText(fresh);
        ((TextView) activity.findViewById(R.id.cdt_pwd_new_confirm)).setText(repeated);
        activity.findViewById(R.id.tv_text_title_right).performClick();
        return activity;
    }

    @Test
    public void changesThePasswordOnTheServerAndInThePrefs() throws Exception {
        final ModifyPasswordActivity activity = change("secret1", "secret2", "secret2");
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing is the sign that the server accepted the change.
                return activity.isFinishing();
            }
        });

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Passwords are compared in salted form: on the server, in prefs, and in the request's
        // old-password field.
        assertEquals(Backend.salted("secret2"), server.getStore().users.get(ME).getString("password"));
        assertEquals(Backend.salted("secret2"), PreferenceHelper.getString("user_pwd", ""));
        assertEquals(Backend.salted("secret1"), server.received("/setupPassword").get("oldPassword"));
    }

    @Test
    public void theServerChecksTheOldPasswordAndTheScreenKeepsItWhenItRefuses() throws Exception {
        // An empty old password is refused on the screen, which stays open right after the tap.
        assertFalse(change("", "secret2", "secret2").isFinishing());
        change("secret1", "secret2", "secret3");
        // When the new passwords do not match, no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
        ModifyPasswordActivity wrong = change("wrong1", "secret2", "secret2");
        Backend.waitForToast("旧密码不正确");
        assertFalse(wrong.isFinishing());
        assertEquals(Backend.salted("secret1"), server.getStore().users.get(ME).getString("password"));

        // Removing the account on the server makes it answer that the number is unregistered, and
        // the prefs keep the old salted password.
        server.getStore().users.remove(ME);
        ModifyPasswordActivity activity = change("secret1", "secret2", "secret2");
        Backend.waitForToast("该手机号未注册");

        assertFalse(activity.isFinishing());
        assertEquals(Backend.salted("secret1"), PreferenceHelper.getString("user_pwd", ""));
    }
}
