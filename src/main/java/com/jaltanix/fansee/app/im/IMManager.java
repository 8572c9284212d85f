/*
 * Sets up EaseUI and supplies it with user profiles. init must run first: it keeps the application
 * context and registers getUserInfo as EaseUI's profile provider, so chat views ask this class for
 * nicknames and avatars. The signed-in user's profile is built from EMClient's current user,
 * UserSession's nickname and the avatar LoginManager stored. Other users come from contactList,
 * which updateContactList fills.
 */
package com.jaltanix.fansee.app.im;

import android.app.Activity;
import android.content.Context;

import com.jaltanix.fansee.app.login.LoginManager;
import com.jaltanix.fansee.system.common.bean.usercenter.UserBean;
import com.jaltanix.fansee.system.util.UserSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信(EaseUI)管理: 初始化, 联系人资料(昵称、头像)提供给 EaseUI, 通知与前台页面
 */
public class IMManager {

    private static IMManager instance;

    private Context appContext;

    /** 联系人, 以用户名(personId)为键; 也在工作线程中读写 */
    private final Map<String, EaseUser> contactList = new ConcurrentHashMap<String, EaseUser>();

    private EaseUser currentUser;

    private IMManager() {
    }

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().init(appContext, new EMOptions());
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Synchronized together with setCurrentUserAvatar, because both read and replace currentUser.
     */
    private synchronized EaseUser getUserInfo(String username) {
        if (username != null && username.equals(EMClient.getInstance().getCurrentUser())) {
            // The cached profile is rebuilt when the chat client's account differs from it, for
            // example after switching users.
            if (currentUser == null || !username.equals(currentUser.getUsername())) {
                currentUser = new EaseUser(username);
                setCurrentUserAvatar();
            }
            UserBean userBean = UserSession.getInstance().getUserBean();
            if (userBean != null) {
                // The nickname is refreshed from the session on every call, so a changed nickname
                // shows without rebuilding the profile.
                currentUser.setNick(userBean.getNickname());
            }
            return currentUser;
        }
        // A null name returns null here, because ConcurrentHashMap rejects null keys.
        return username == null ? null : contactList.get(username);
    }

    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    public void updateContactList(List<EaseUser> users) {
        for (EaseUser user : users) {
            // A later entry with the same name replaces the earlier one.
            contactList.put(user.getUsername(), user);
        }
    }

    /**
     * 当前用户换了头像后更新其资料
     */
    public synchronized void setCurrentUserAvatar() {
        if (currentUser != null) {
            currentUser.setAvatar(LoginManager.getInstance(appContext).getUserHeadKey());
        }
    }

    public EaseNotifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }

    public void pushActivity(Activity activity) {
        EaseUI.getInstance().pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        EaseUI.getInstance().popActivity(activity);
    }
}
