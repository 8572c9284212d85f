/*
 * Starts ChatActivity for one chat partner, passing the partner's id and nickname as extras under
 * ChatActivity's own keys.
 */
package com.jaltanix.fansee.app.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltanix.fansee.app.im.activity.ChatActivity;

/**
 * 打开与某用户的单聊页面
 */
public class ChatNavigator {

    private final Context context;

    private ChatNavigator(Context context) {
        this.context = context;
    }

    /**
     * @param context 从此处打开聊天页面(不被保留)
     */
    public static ChatNavigator getInstance(Context context) {
        // Each call builds a new navigator; nothing is cached between calls.
        return new ChatNavigator(context);
    }

    /**
     * @param userId   对方的用户名(personId)
     * @param nickname 对方昵称, 作为页面标题
     */
    public void goChatActivity(String userId, String nickname) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.USER_ID_KEY, userId);
        intent.putExtra(ChatActivity.NICKNAME_KEY, nickname);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. From an Activity, the chat opens in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
