package com.jaltanix.fansee.app.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.app.im.activity.IMHomeActivity;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.testing.Backend;
import com.readystatesoftware.viewbadger.BadgeView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The unread count (unread invites on the server and chat messages) on Home, the AR screen and IM home. */
@RunWith(RobolectricTestRunner.class)
public class IMMessageCounterTest {
    private static final String ME = "13800000021";
    private static final String FRIEND = "13800000022";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private static void waitFor(final TextView view, final String text) throws Exception {
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void aMessageThatArrivesRaisesTheCountsOfHomeTheARScreenAndIMHome() throws Exception {
        Backend.signUp(server, FRIEND, "secret1", "阿强");
        Backend.logIn(server, ME, "secret1", "我");
        JSONObject invite = new JSONObject();
        invite.put("personId", FRIEND);
        invite.put("isInvite", true);
        invite.put("hasNewMessage", true);
        server.getStore().inviteMessages.put(ME, new ArrayList<JSONObject>());
        server.getStore().inviteMessages.get(ME).add(invite);
        Backend.introSeen();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        TextView homeCount = (TextView) home.findViewById(R.id.rtv_msg);
        waitFor(homeCount, "1");
        UnityPlayer.sentMessages.clear();
        ActivityController<ScanActivity> arScreen = Robolectric.buildActivity(ScanActivity.class, new Intent()
                .putExtra("cation_from_key", HomeActivity.class.getName()).putExtra("action_model_key", "action_model_scan")
                .putExtra("type_id_key", "-1")).setup();
        ActivityController<IMHomeActivity> imScreen = Robolectric.buildActivity(IMHomeActivity.class).setup();
        ScanActivity ar = arScreen.get();
        IMHomeActivity im = imScreen.get();

        Backend.arrive(FRIEND, ME, "在吗");

        waitFor(homeCount, "2");
        assertEquals(2, JSON.parseObject(ar.getUserInfo()).getIntValue("easeuiMsgCount"));
        String[] told = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("EventSystem SetEaseuiMsgCount", told[0] + " " + told[1]);
        waitFor(Backend.findView((View) im.findViewById(R.id.rg_menu).getParent(), BadgeView.class), "2");
        for (ActivityController<?> screen : new ActivityController<?>[]{imScreen, arScreen, homeScreen}) {
            screen.pause().stop().destroy();
        }
    }
}
