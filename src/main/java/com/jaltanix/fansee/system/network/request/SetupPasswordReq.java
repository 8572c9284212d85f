/*
 * Builds on LoginReq, reusing its personId and password, and adds smsCode and oldPassword; nothing
 * here checks which of the two extra fields is set.
 */
package com.jaltanix.fansee.system.network.request;

/**
 * 忘记密码带短信验证码 smsCode，修改密码带旧密码 oldPassword（已加盐 MD5），由服务器核对
 */
public class SetupPasswordReq extends LoginReq {
    private String smsCode;
    private String oldPassword;

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
