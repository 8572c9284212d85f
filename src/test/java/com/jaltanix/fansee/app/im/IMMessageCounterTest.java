package com.jaltanix.fansee.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.counter.Counter;
import com.jaltanix.fansee.system.event.MessageCountEvent;
import com.jaltanix.fansee.testing.Backend;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
public class IMMessageCounterTest {
    private static final String ME = "13800000021";
    private static final String FRIEND = "13800000022";

    private BackendServer server;
    private final List<Integer> counts = new ArrayList<Integer>();
    private int countEvents;

    @Subscribe
    public void onCounter(Counter counter) {
        counts.add(counter.getCount());
    }

    @Subscribe
    public void onMessageCount(MessageCountEvent event) {
        countEvents++;
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private static JSONObject invite(boolean unread) {
        JSONObject message = new JSONObject();
        message.put("personId", FRIEND);
        message.put("isInvite", true);
        message.put("hasNewMessage", unread);
        return message;
    }

    @Test
    public void countsUnreadInvitesAndChatsAndPostsTheCount() throws Exception {
        Backend.logIn(server, ME, "secret1", "我");
        List<JSONObject> invites = new ArrayList<JSONObject>();
        invites.add(invite(true));
        invites.add(invite(true));
        invites.add(invite(false));
        server.getStore().inviteMessages.put(ME, invites);
        Backend.logInToIM(FRIEND);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", ME));
        Backend.logInToIM(ME);
        final IMMessageCounter counter = IMMessageCounter.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(1, counter.getUnreadMsgCountTotal());
        counter.getSystemMsgCount();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counter.getMessageCount() == 3;
            }
        });

        assertEquals(ME, server.received("/unreadMessageCount").get("personId"));
        assertEquals("3", counter.getMsgCountDisplayString());
        assertEquals(Integer.valueOf(3), counts.get(counts.size() - 1));
        assertEquals(counts.size(), countEvents);
        assertTrue(countEvents >= 2);
    }
}
