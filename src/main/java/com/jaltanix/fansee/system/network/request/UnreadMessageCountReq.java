/*
 * Carries a single personId string, null until setPersonId is called, and no paging fields.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class UnreadMessageCountReq extends BaseReqBean {
    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
