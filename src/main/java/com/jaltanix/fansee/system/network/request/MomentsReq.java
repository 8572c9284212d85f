/*
 * Paged request carrying two separate ids, publisherId and personId, which may hold different
 * values; both are strings, null until set, beside the inherited page fields.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class MomentsReq extends BaseReqPageBean {
    private String publisherId;
    private String personId;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
