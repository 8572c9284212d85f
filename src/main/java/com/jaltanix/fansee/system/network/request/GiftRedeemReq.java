/*
 * Mutable request bundling six strings: id, personId, address, code, contact and phone, each with
 * its own getter and setter.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class GiftRedeemReq extends BaseReqBean {
    private String id;
    private String personId;
    /**
     * address, contact and phone are independent strings with no check that they are set together;
     * a partly filled instance keeps null in the rest.
     */
    private String address;
    private String code;
    private String contact;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
