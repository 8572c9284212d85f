/*
 * Paged request with a personId and a type string; type is free text here, with no set of allowed
 * values enforced by this class.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class MoneyDetailReq extends BaseReqPageBean {
    private String personId;
    private String type;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
