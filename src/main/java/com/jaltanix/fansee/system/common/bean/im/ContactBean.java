/*
 * Serializable record for one contact: person id, avatar address, nickname, a detail text and an
 * online flag, all set and read through plain accessors.
 */
package com.jaltanix.fansee.system.common.bean.im;

import java.io.Serializable;

public class ContactBean implements Serializable {
    private static final long serialVersionUID = -8409461638023177810L;

    private String personId;
    private String avatarAddress;
    private String nickname;
    private String detail;

    /**
     * The boolean is read with isOnline() but written with setIsOnline(), so code that pairs
     * accessors by name must follow these two names.
     */
    private boolean isOnline;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Detail is a free string; nothing here limits its content or length.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
