/*
 * Keeps the login state in two places: preferences, which survive restarts (account, password,
 * avatar URL, brand flag), and UserSession's UserBean for the current run. login sends the request
 * and, on success, fills both and then signs in to the chat client with the same account and
 * password. checkLogin needs both to be present, and logout clears both and signs out of the chat
 * client.
 */
package com.jaltanix.fansee.app.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltanix.fansee.system.common.bean.usercenter.UserBean;
import com.jaltanix.fansee.system.common.config.RuntimeConfig;
import com.jaltanix.fansee.system.network.request.InitRequest;
import com.jaltanix.fansee.system.network.task.LoginTask;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;
import com.jaltanix.fansee.system.util.UserSession;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.u14d.commonlib.http.BaseResponse;
import com.u14d.commonlib.http.IResponseListener;
import com.u14d.commonlib.utils.LogCat;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.utils.string.StringUtils;

/**
 * 登录管理: 登录成功后把账号、密码(已加盐 MD5)、头像地址、是否商家存入偏好设置,
 * 用户信息存入 UserSession, 并登录环信; 登录失败时提示服务器的信息; 退出时全部清除
 */
public class LoginManager {
    private static final String LOG_TAG = "LoginManager";

    private static final String USER_NAME_KEY = "user_name";
    private static final String USER_PWD_KEY = "user_pwd";
    private static final String USER_HEAD_KEY = "user_head_url";
    private static final String USER_IS_BRAND_KEY = "user_is_brand";

    private static LoginManager instance;

    private final Context context;

    public interface LoginCallback {
        void loginSuccess();

        void loginFail(String msg);
    }

    private LoginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * @param account  账号(手机号)
     * @param password 加盐 MD5 后的密码
     */
    public void login(final String account, final String password, final LoginCallback callback) {
        new LoginTask(InitRequest.initLoginReq(account, password), new IResponseListener() {
            @Override
            public void onTaskSuccess(BaseResponse response) {
                JSONObject user = JSON.parseObject(response.getDatas());
                String avatarImage = user.getString("avatarImage");
                // avatarImage is a relative path joined to IMAGES_DOWNLOAD_URL. An empty or
                // missing path stays "".
                String headUrl = StringUtils.isEmpty(avatarImage) ? "" : RuntimeConfig.IMAGES_DOWNLOAD_URL + avatarImage;

                // These are saved before reLoginEaseMob, which reads the account and password back
                // from preferences.
                PreferenceHelper.putString(USER_NAME_KEY, account);
                PreferenceHelper.putString(USER_PWD_KEY, password);
                PreferenceHelper.putString(USER_HEAD_KEY, headUrl);
                PreferenceHelper.putBoolean(USER_IS_BRAND_KEY, user.getBooleanValue("isBrand"));

                UserBean userBean = new UserBean();
                userBean.setNickname(user.getString("nickname"));
                userBean.setAvatarAddress(headUrl);
                userBean.setIsBrand(user.getBooleanValue("isBrand"));
                // Only gender "1" counts as female; any other value, or none, gives false.
                userBean.setIsFemale("1".equals(user.getString("gender")));
                UserSession.getInstance().setUserBean(userBean);

                reLoginEaseMob();
                // The chat login reports only to the log through EaseMobLog, so loginSuccess does
                // not depend on its outcome.
                callback.loginSuccess();
            }

            @Override
            public void onTaskError(long taskId, int errorCode, String errorMsg) {
                LogCat.e(LOG_TAG, "---login error " + errorCode + " " + errorMsg);
                // The toast shows the server's own error text.
                ToastUtils.toastShort(errorMsg);
                callback.loginFail(errorMsg);
            }
        }).excute(context);
    }

    /**
     * 本次运行中已登录
     */
    public boolean checkLogin() {
        // After a restart the preferences still hold the account, but the UserBean is absent until
        // login runs again, so this returns false.
        return UserSession.getInstance().getUserBean() != null && StringUtils.isNotEmpty(getUserNameKey());
    }

    /**
     * 以保存的账号密码登录环信(尚未登录或登录的是其他账号时)
     */
    public void reLoginEaseMob() {
        String userName = getUserNameKey();
        // Skipped when no account is stored or when the chat client is already signed in as this
        // account.
        if (StringUtils.isEmpty(userName) || userName.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EMClient.getInstance().login(userName, getUserPwdKey(), new EaseMobLog("环信登录"));
    }

    /**
     * 清除保存的登录信息
     */
    public void clearUserInfo() {
        // Values are written as empty rather than removed. The getters return "" either way.
        PreferenceHelper.putString(USER_NAME_KEY, "");
        PreferenceHelper.putString(USER_PWD_KEY, "");
        PreferenceHelper.putString(USER_HEAD_KEY, "");
        PreferenceHelper.putBoolean(USER_IS_BRAND_KEY, false);
    }

    /**
     * 退出登录: 清除登录信息与会话, 退出环信
     */
    public void logout() {
        clearUserInfo();
        UserSession.getInstance().clear();
        EMClient.getInstance().logout(true, new EaseMobLog("环信退出"));
    }

    /**
     * Only the preferences change here. IMManager.setCurrentUserAvatar reads this value, so it
     * must be called after this.
     */
    public void updateAvatar(String url) {
        PreferenceHelper.putString(USER_HEAD_KEY, url);
    }

    public void updatePassword(String password) {
        // Must be in the same salted form as login's password, since reLoginEaseMob sends it to
        // the chat client.
        PreferenceHelper.putString(USER_PWD_KEY, password);
    }

    public String getUserNameKey() {
        return PreferenceHelper.getString(USER_NAME_KEY, "");
    }

    public String getUserPwdKey() {
        return PreferenceHelper.getString(USER_PWD_KEY, "");
    }

    public String getUserHeadKey() {
        return PreferenceHelper.getString(USER_HEAD_KEY, "");
    }

    /**
     * 记录环信登录、退出的结果
     */
    private static class EaseMobLog implements EMCallBack {
        private final String action;

        EaseMobLog(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess() {
            LogCat.d(LOG_TAG, "---" + action + "成功");
        }

        @Override
        public void onProgress(int progress, String status) {
            LogCat.d(LOG_TAG, "---" + action + " " + progress + " " + status);
        }

        @Override
        public void onError(int code, String message) {
            LogCat.e(LOG_TAG, "---" + action + "失败 " + code + " " + message);
        }
    }
}
