package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class BusinessSignupReq extends BaseReqBean {
    private String personId;
    private String contactname;
    private String contactphone;

    public BusinessSignupReq(String personId, String contactname, String contactphone) {
        this.personId = personId;
        this.contactname = contactname;
        this.contactphone = contactphone;
    }

    public String getPersonId() {
        return personId;
    }

    public String getContactname() {
        return contactname;
    }

    public String getContactphone() {
        return contactphone;
    }
}
