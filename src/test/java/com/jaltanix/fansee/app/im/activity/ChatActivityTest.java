package com.jaltanix.fansee.app.im.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.ChatNavigator;
import com.jaltanix.fansee.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static final String ME = "13800000041";
    private static final String FRIEND = "13800000042";

    @After
    public void tearDown() {
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void theChatShowsTheConversationAndSendsATextThatTheFriendThenHolds() {
        Backend.arrive(FRIEND, ME, "在吗");
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();

        ChatNavigator.getInstance(contacts).goChatActivity(FRIEND, "阿强");
        Intent started = shadowOf(contacts).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();

        TextView title = (TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title);
        assertEquals("阿强", title.getText().toString());
        View fragment = chat.findViewById(R.id.fl_chat_container);
        ListAdapter messages = Backend.findView(fragment, ListView.class).getAdapter();
        assertEquals(1, messages.getCount());
        assertEquals(FRIEND + ": 在吗", messages.getItem(0));
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMsgsCount());

        Backend.findView(fragment, EditText.class).setText("在, 你说");
        Backend.findView(fragment, Button.class).performClick();
        assertEquals("我: 在, 你说", messages.getItem(1));

        Backend.logInToIM(FRIEND);
        EMConversation theirs = EMClient.getInstance().chatManager().getConversation(ME);
        assertEquals("在, 你说", theirs.getLastMessage().getText());
        assertEquals(ME, theirs.getLastMessage().getFrom());
        assertEquals(1, theirs.getUnreadMsgCount());
    }
}
