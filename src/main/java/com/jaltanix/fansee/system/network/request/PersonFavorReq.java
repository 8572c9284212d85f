/*
 * Paged request adding one personId string to the inherited pageIndex and pageSize fields.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class PersonFavorReq extends BaseReqPageBean {
    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
