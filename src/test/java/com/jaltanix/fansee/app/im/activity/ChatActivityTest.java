package com.jaltanix.fansee.app.im.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.im.ChatNavigator;
import com.jaltanix.fansee.testing.Backend;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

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
    public void opensTheConversationWithTheFriendUnderTheirNickname() {
        Backend.logInToIM(FRIEND);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", ME));
        Backend.logInToIM(ME);
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();

        ChatNavigator.getInstance(contacts).goChatActivity(FRIEND, "阿强");
        Intent started = shadowOf(contacts).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();

        TextView title = (TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.tv_text_title);
        assertEquals("阿强", title.getText().toString());
        ListView messages = findList(chat.findViewById(R.id.fl_chat_container));
        assertEquals(FRIEND + ": 在吗", messages.getAdapter().getItem(0));
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMsgsCount());
    }

    /** The chat fragment's message list. */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
