/*
 * Same shape as SelectBrandReq: a personId fixed at construction and readable through getPersonId.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class SelectPersonReq extends BaseReqBean {
    private String personId;

    public SelectPersonReq(String personId) {
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }
}
