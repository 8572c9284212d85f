/*
 * Mutable request with six strings, personId, nickname, gender, contactname, contactphone and
 * contactaddress, each behind its own getter and setter.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class UpdatePersonReq extends BaseReqBean {
    private String personId;
    /**
     * Fields left unset stay null, and setting null gives the same state, so this class cannot
     * tell an unset field from one set to null.
     */
    private String nickname;
    private String gender;
    /**
     * contactname and contactphone match the names BusinessSignupReq uses, but there they are
     * fixed by a constructor, while here they can be changed at any time.
     */
    private String contactname;
    private String contactphone;
    private String contactaddress;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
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
}
