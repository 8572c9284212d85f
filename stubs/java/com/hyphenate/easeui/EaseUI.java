// Stand-in for the EaseUI kit's EaseUI: only the members this app calls.
package com.hyphenate.easeui;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's entry: sets up the IM client, keeps the app's user-profile provider, the notifier
 * and the list of activities in the foreground (newest first).
 */
public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private final List<Activity> activityList = new ArrayList<Activity>();
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized void init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }
}
