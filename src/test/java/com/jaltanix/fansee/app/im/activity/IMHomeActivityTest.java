package com.jaltanix.fansee.app.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.fragment.ContactsFragment;
import com.jaltanix.fansee.app.im.fragment.MessageListFragment;
import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.app.scan.activity.ScanActivity;
import com.jaltanix.fansee.testing.Backend;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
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

/** IM home (朋友) with its contacts and messages tabs, for a user with friends, invites and a chat. */
@RunWith(RobolectricTestRunner.class)
public class IMHomeActivityTest {
    private static final String ME = "13800001901";
    private static final String QIANG = "13800001902";
    private static final String ZHANG = "13800001903";
    private static final String HONG = "13800001904";

    private BackendServer server;
    private final List<ActivityController<IMHomeActivity>> opened = new ArrayList<ActivityController<IMHomeActivity>>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signUp(server, QIANG, "secret1", "阿强");
        Backend.signUp(server, ZHANG, "secret1", "张三");
        Backend.signUp(server, HONG, "secret1", "小红");
        Backend.logIn(server, ME, "secret1", "我");
    }

    @After
    public void tearDown() {
        for (ActivityController<IMHomeActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
        EMClient.getInstance().chatManager().getAllConversations().clear();
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private IMHomeActivity open(Intent intent) {
        opened.add(Robolectric.buildActivity(IMHomeActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static String title(IMHomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_text_title)).getText().toString();
    }

    /** The list of the tab's fragment, once it shows the number of rows. */
    private static ListView list(IMHomeActivity home, Class<? extends Fragment> tab, final int rows) throws Exception {
        View view = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                view = fragment.getView().findViewById(R.id.pull_list_view);
            }
        }
        final ListView list = ((PullToRefreshListView) view).getRefreshableView();
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() == rows;
            }
        });
        return list;
    }

    /** The rows of the list as the tab's adapter (inside the pull list's header and footer) makes them. */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        Adapter adapter = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Each row as "name text…" from its visible text views. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(list)) {
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv_name)).getText());
            for (int id : new int[]{R.id.tv_state, R.id.tv_msg}) {
                if (row.findViewById(id) != null) {
                    text.append(' ').append(((TextView) row.findViewById(id)).getText());
                }
            }
            texts.add(text.toString());
        }
        return texts;
    }

    private static View row(ListView list, String name) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void befriend(String a, String b) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            if (!server.getStore().friends.containsKey(pair[0])) {
                server.getStore().friends.put(pair[0], new HashSet<String>());
            }
            server.getStore().friends.get(pair[0]).add(pair[1]);
        }
    }

    /** A friend invite (taskId null) or a task invite to ME, as the invite paths store them. */
    private JSONObject invite(String from, String taskId) {
        JSONObject invite = new JSONObject(true);
        invite.put("personId", from);
        invite.put("nickname", server.getStore().users.get(from).getString("nickname"));
        invite.put("message", taskId == null ? "请求添加您为好友" : "邀请您参加任务");
        invite.put("isInvite", true);
        invite.put("hasNewMessage", true);
        invite.put("isTask", taskId != null);
        invite.put("taskId", taskId);
        if (!server.getStore().inviteMessages.containsKey(ME)) {
            server.getStore().inviteMessages.put(ME, new ArrayList<JSONObject>());
        }
        server.getStore().inviteMessages.get(ME).add(invite);
        return invite;
    }

    @Test
    public void tabsSwitchTheTitleThePlusAddsAContactAndBackReturnsToTheCaller() throws Exception {
        IMHomeActivity home = open(new Intent().putExtra("cation_from_key", ScanActivity.class.getName()));
        assertEquals("联系人", title(home));

        home.findViewById(R.id.rbtn_message).performClick();
        assertEquals("消息", title(home));
        assertEquals(1, IMHomeActivity.viewPager.getCurrentItem());
        assertFalse(home.findViewById(R.id.iv_title_right).isShown());
        home.findViewById(R.id.rbtn_user).performClick();
        assertEquals("联系人", title(home));
        assertEquals(0, IMHomeActivity.viewPager.getCurrentItem());
        home.findViewById(R.id.iv_title_right).performClick();
        assertEquals(AddUserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.iv_title_back).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        home.getUnreadAddressCountTotal();
        Backend.runMainLooperUntilAnswered();
        assertEquals(0, home.getUnreadAddressCountTotal());
    }

    @Test
    public void contactsShowTheFriendsAToZAndATapOpensTheChat() throws Exception {
        befriend(ME, ZHANG);
        befriend(ME, QIANG);
        IMHomeActivity home = open(new Intent());

        ListView contacts = list(home, ContactsFragment.class, 2);
        assertEquals(Arrays.asList("阿强 离线", "张三 离线"), texts(contacts));
        assertEquals(ME, server.received("/contact").get("personId"));
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EaseUserUtils.getUserInfo(ZHANG) != null;
            }
        });
        assertEquals("张三", EaseUserUtils.getUserInfo(ZHANG).getNick());
        row(contacts, "张三").performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ZHANG, chat.getStringExtra(ChatActivity.USER_ID_KEY));
        assertEquals("张三", chat.getStringExtra(ChatActivity.NICKNAME_KEY));
    }

    /** Sixteen friends of ME in the server's store: a page of 15 contacts and one more. */
    private void sixteenFriends() {
        for (int i = 10; i < 26; i++) {
            Backend.signUp(server, "138000019" + i, "secret1", "朋友" + i);
            befriend(ME, "138000019" + i);
        }
    }

    @Test
    public void aPullUpForMoreContactsThatFailsIsPulledAgainForTheSamePage() throws Exception {
        sixteenFriends();
        IMHomeActivity home = open(new Intent());
        ListView contacts = list(home, ContactsFragment.class, 15);
        final PullToRefreshListView pull = (PullToRefreshListView) contacts.getParent().getParent();
        server.stop();
        Backend.pullUp(pull);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());

        server = Backend.start();
        sixteenFriends();
        Backend.pullUp(pull);
        list(home, ContactsFragment.class, 16);
        assertEquals("1", server.received("/contact").get("pageIndex"));
    }

    @Test
    public void messagesAcceptAFriendAndATaskIgnoreOneAndOpenAChat() throws Exception {
        befriend(ME, ZHANG);
        invite(QIANG, null).put("hasNewMessage", false);
        JSONObject ignored = invite(ZHANG, "t1");
        invite(HONG, "t1");
        IMHomeActivity home = open(new Intent());
        home.findViewById(R.id.rbtn_message).performClick();
        ListView messages = list(home, MessageListFragment.class, 3);
        list(home, ContactsFragment.class, 1);
        Backend.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EaseUserUtils.getUserInfo(ZHANG) != null;
            }
        });

        Backend.arrive(ZHANG, ME, "晚上一起吃饭?");
        list(home, MessageListFragment.class, 4);
        assertEquals(Arrays.asList("阿强 请求添加您为好友", "张三 邀请您参加任务", "小红 邀请您参加任务", "张三 晚上一起吃饭?"),
                texts(messages));
        // the chat's row, with its unread badge, reused for the invite seen before: no badge, and a tap opens no chat
        View chatRow = rows(messages).get(3);
        assertEquals(View.VISIBLE, Backend.findView(chatRow, BadgeView.class).getVisibility());
        View reused = ((HeaderViewListAdapter) messages.getAdapter()).getWrappedAdapter().getView(0, chatRow, messages);
        assertEquals(View.GONE, Backend.findView(reused, BadgeView.class).getVisibility());
        reused.findViewById(R.id.rl_content).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(4, rows(messages).size());

        row(messages, "阿强").findViewById(R.id.btn_accept).performClick();
        Backend.waitForToast("接受邀请成功");
        assertTrue(server.getStore().friends.get(ME).contains(QIANG));
        assertTrue(server.getStore().friends.get(QIANG).contains(ME));
        // 张三's task invite ignored above 小红's while her accept is on its way: her row goes when it is answered
        row(messages, "小红").findViewById(R.id.btn_accept).performClick();
        rows(messages).get(0).findViewById(R.id.rtv_ignore).performClick();
        list(home, MessageListFragment.class, 1);
        assertEquals(new HashSet<String>(Arrays.asList(ME, HONG)), server.getStore().taskMembers.get("t1"));
        assertEquals(Arrays.asList("张三 晚上一起吃饭?"), texts(messages));
        assertTrue(server.getStore().inviteMessages.get(ME).contains(ignored));

        rows(messages).get(0).findViewById(R.id.rl_content).performClick();
        assertEquals(ZHANG, shadowOf(home).getNextStartedActivity().getStringExtra(ChatActivity.USER_ID_KEY));
        assertNull(EMClient.getInstance().chatManager().getConversation(ZHANG));
        assertEquals(0, rows(messages).size());
    }

    @Test
    public void taskInviteRefusalsAreToldAndDropTheRowAFriendInviteGoneFailsAndStays() throws Exception {
        server.getStore().taskMembers.put("t1", new HashSet<String>(Arrays.asList(ME)));
        invite(HONG, "t1");
        invite(HONG, "t2");
        invite(HONG, "t3");
        invite(HONG, "t4");
        JSONObject gone = invite(QIANG, null);
        IMHomeActivity home = open(new Intent());
        ListView messages = list(home, MessageListFragment.class, 5);
        server.getStore().inviteMessages.get(ME).remove(gone);

        String[] told = {"您已经参加此任务", "任务已下架", "任务未开始", "任务已结束"};
        for (int i = 0; i < told.length; i++) {
            rows(messages).get(0).findViewById(R.id.btn_accept).performClick();
            Backend.waitForToast(told[i]);
            assertEquals(4 - i, rows(messages).size());
        }
        row(messages, "阿强").findViewById(R.id.btn_accept).performClick();
        Backend.waitForToast("接受邀请失败");
        assertEquals(Arrays.asList("阿强 请求添加您为好友"), texts(messages));
        assertTrue(server.getStore().friends.get(ME).isEmpty());
    }
}
