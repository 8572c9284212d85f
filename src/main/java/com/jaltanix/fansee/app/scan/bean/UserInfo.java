/*
 * Holds a user's password and token in private fields that have no getters or setters.
 */
package com.jaltanix.fansee.app.scan.bean;

/**
 * 用户信息类
 */

public class UserInfo {

    /**
     * 用户密码
     */
    private String usrPwd;

    /**
     * 用户令牌
     */
    private String usrToken;

    public UserInfo() {
    }

}
