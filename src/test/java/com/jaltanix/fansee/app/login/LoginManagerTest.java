/*
 * Tests LoginManager.login against a local server that setUp seeds with one brand user whose
 * stored password is the salted hash of secret1. The login helper turns the asynchronous callback
 * into the outcome field and pumps the main looper until it is set. A successful login must fill
 * the saved preferences, the UserSession bean and the chat client, and logout must clear each of
 * them; a wrong password must leave all of them empty.
 */
package com.jaltanix.fansee.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.system.common.bean.usercenter.UserBean;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.jaltanix.fansee.testing.Backend;
import com.hyphenate.chat.EMClient;
import com.u14d.commonlib.utils.MD5Util;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {
    private static final String PHONE = "13800000011";

    private BackendServer server;
    private LoginManager loginManager;
    /**
     * MD5 of the password followed by the default hash key, lowercased; login takes this hashed
     * value, not the plain password.
     */
    private final String salted = MD5Util.getMD5String("secret1" + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase();

    /** What LoginManager told its caller: null while waiting, "ok" or the failure message. */
    private String outcome;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        loginManager = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        // The true flag makes the fastjson object keep insertion order.
        JSONObject user = new JSONObject(true);
        user.put("personId", PHONE);
        user.put("password", salted);
        user.put("nickname", "小鱼");
        user.put("avatarImage", "head.jpg");
        // Gender "1" is what the test below reads back as isFemale() being true.
        user.put("gender", "1");
        user.put("isBrand", true);
        server.getStore().users.put(PHONE, user);
    }

    @After
    public void tearDown() {
        loginManager.logout();
        server.stop();
    }

    private void login(String password) throws Exception {
        // Reset first, so a result from an earlier call cannot end the wait early.
        outcome = null;
        loginManager.login(PHONE, password, new LoginManager.LoginCallback() {
            @Override
            public void loginSuccess() {
                outcome = "ok";
            }

            @Override
            public void loginFail(String msg) {
                outcome = msg;
            }
        });
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome != null;
            }
        });
    }

    @Test
    public void loginKeepsTheUserUntilLogout() throws Exception {
        login(salted);

        assertEquals("ok", outcome);
        assertTrue(loginManager.checkLogin());
        assertEquals(PHONE, PreferenceHelper.getString("user_name", ""));
        assertEquals(salted, PreferenceHelper.getString("user_pwd", ""));
        // The saved avatar is the server's file name prefixed with the image download URL.
        assertEquals(RuntimeConfig.IMAGES_DOWNLOAD_URL + "head.jpg", PreferenceHelper.getString("user_head_url", ""));
        assertTrue(PreferenceHelper.getBoolean("user_is_brand", false));
        UserBean user = UserSession.getInstance().getUserBean();
        assertEquals("小鱼", user.getNickname());
        assertTrue(user.isFemale());
        assertTrue(user.isBrand());
        assertEquals(PHONE, EMClient.getInstance().getCurrentUser());
        // The server saw the phone number as personId in the login request.
        assertEquals(PHONE, server.received("/login").get("personId"));

        loginManager.logout();

        assertFalse(loginManager.checkLogin());
        // After logout the saved user name and password read back as empty strings.
        assertEquals("", loginManager.getUserNameKey());
        assertEquals("", loginManager.getUserPwdKey());
        assertNull(UserSession.getInstance().getUserBean());
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongPasswordLeavesTheUserLoggedOut() throws Exception {
        // The wrong password is hashed the same way as the real one, so only the password itself
        // differs.
        login(MD5Util.getMD5String("wrong" + RuntimeConfig.DEFAULT_HASH_KEY).toLowerCase());

        assertEquals("账号或密码错误", outcome);
        assertFalse(loginManager.checkLogin());
        assertEquals("", PreferenceHelper.getString("user_name", ""));
        assertNull(UserSession.getInstance().getUserBean());
    }
}
