/*
 * Paged request whose personId is fixed by the constructor; the page fields remain settable
 * through the inherited setters.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class CreateTreasureSelectReq extends BaseReqPageBean {
    private String personId;

    public CreateTreasureSelectReq(String personId) {
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }
}
