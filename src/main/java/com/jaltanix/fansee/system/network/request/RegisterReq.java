/*
 * Extends LoginReq, so personId and password come from there, and adds avatarImage, nickname,
 * gender and smsCode.
 */
package com.jaltanix.fansee.system.network.request;

public class RegisterReq extends LoginReq {
    private String avatarImage;
    private String nickname;
    private String gender;
    /**
     * This smsCode is separate from the one in SetupPasswordReq; each subclass of LoginReq
     * declares its own, so a change to one does not reach the other.
     */
    private String smsCode;

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
