/*
 * Carries one personId set by the constructor; with no setter, it cannot be changed afterwards
 * through this class.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class SelectBrandReq extends BaseReqBean {
    private String personId;

    public SelectBrandReq(String personId) {
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }
}
