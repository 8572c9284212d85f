package com.jaltanix.fansee.app.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.app.login.LoginActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.testing.Backend;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent open(String model, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("action_model_key", model).putExtra("type_id_key", id);
    }

    /** The modes sent to Unity's EventSystem, in order. */
    private static List<String> modesSentToUnity() {
        List<String> modes = new ArrayList<String>();
        for (String[] message : UnityPlayer.sentMessages) {
            if (message[0].equals("EventSystem") && message[1].equals("ReceiveFanTypeMsg")) {
                modes.add(message[2]);
            }
        }
        return modes;
    }

    @Test
    public void tellsUnityTheModeItIsOpenedInAndSwitchesOnANewIntent() {
        PreferenceHelper.putBoolean("user_is_scan_intro", true);
        PreferenceHelper.putBoolean("user_is_gallery_intro", true);
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, open("action_model_scan", "-1")).setup();

        assertEquals(Arrays.asList("{\"fanseetype\":2}"), modesSentToUnity());

        controller.newIntent(open("action_model_photo", "7"));

        List<String> modes = modesSentToUnity();
        assertEquals(2, modes.size());
        JSONObject photo = JSON.parseObject(modes.get(1));
        assertEquals(0, photo.getIntValue("fanseetype"));
        assertEquals("7", photo.getString("commonid"));
    }

    @Test
    public void theFriendsMenuAsksALoggedOutUserToLogIn() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, open("action_model_scan", "-1")).setup().get();

        activity.callSlidingMenuItem(2);
        ShadowLooper.idleMainLooper();
        ArrayList<View> texts = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(texts, "登录", View.FIND_VIEWS_WITH_TEXT);
        for (View text : texts) {
            if (((TextView) text).getText().toString().equals("登录")) {
                text.performClick();
            }
        }

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ScanActivity.class.getName(), started.getStringExtra("cation_from_key"));
    }
}
