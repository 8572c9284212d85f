/*
 * Personal details: nickname, contact name, contact phone, contact address and gender, all
 * strings. The class is Serializable, so the whole object can be written and read with Java
 * serialization.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

import java.io.Serializable;

/**
 * 个人资料, gender: "0" 男, "1" 女
 */
public class SelectPerson implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5017390651436232925L;

    private String nickname;
    private String contactname;
    private String contactphone;
    private String contactaddress;
    /**
     * A string code, "0" or "1" per the class comment; null means unset, so test with
     * "0".equals(gender) rather than gender.equals("0").
     */
    private String gender;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public String getContactaddress() {
        return contactaddress;
    }

    public void setContactaddress(String contactaddress) {
        this.contactaddress = contactaddress;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
