/*
 * Request holding personId, contactname, contactphone and smsCode, all supplied to the
 * constructor; the class has no setters, so changing any value needs a new instance.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class BusinessSignupReq extends BaseReqBean {
    private String personId;
    private String contactname;
    private String contactphone;
    private String smsCode;

    /**
     * Arguments are stored as given, in this order; nothing is checked, so null or empty strings
     * pass through unchanged.
     */
    public BusinessSignupReq(String personId, String contactname, String contactphone, String smsCode) {
        this.personId = personId;
        this.contactname = contactname;
        this.contactphone = contactphone;
        this.smsCode = smsCode;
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

    public String getSmsCode() {
        return smsCode;
    }
}
