// Stand-in for the Hyphenate IM SDK's EMClient: only the members this app calls.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * The IM client, all in memory: no server is reached. Login with a user name succeeds at once and
 * makes that user the current one; logout succeeds and leaves no current user. The callbacks are
 * called before the methods return.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Nothing to connect to. */
    public void init(Context context, EMOptions options) {
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(1, "user name is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
