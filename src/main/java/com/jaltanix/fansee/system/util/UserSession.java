/*
 * A single lazily created instance, shared by every caller of getInstance, holds the current
 * UserBean in memory only; nothing here writes it to storage.
 */
package com.jaltanix.fansee.system.util;

import com.jaltanix.fansee.system.common.bean.usercenter.UserBean;

/**
 * 当前登录用户的会话: 登录成功后保存用户信息, 退出时清除; 未登录时 getUserBean() 为 null
 */
public class UserSession {

    private static UserSession instance;

    private UserBean userBean;

    private UserSession() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * their own instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void clear() {
        userBean = null;
    }
}
