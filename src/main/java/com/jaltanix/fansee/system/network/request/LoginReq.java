/*
 * Holds personId and password as strings; RegisterReq and SetupPasswordReq extend it, so both also
 * carry these two fields and their accessors.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class LoginReq extends BaseReqBean {
    private String personId;
    private String password;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
