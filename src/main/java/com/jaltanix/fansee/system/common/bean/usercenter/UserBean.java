/*
 * The logged-in user: a nickname, an avatar address and two flags, one for a brand account and one
 * for female.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

/**
 * 当前登录用户
 */
public class UserBean {
    private String nickname;
    private String avatarAddress;
    /**
     * Both flags are primitive booleans and read false until setIsBrand or setIsFemale runs.
     */
    private boolean isBrand;
    private boolean isFemale;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    public boolean isBrand() {
        return isBrand;
    }

    public void setIsBrand(boolean isBrand) {
        this.isBrand = isBrand;
    }

    public boolean isFemale() {
        return isFemale;
    }

    public void setIsFemale(boolean isFemale) {
        this.isFemale = isFemale;
    }
}
