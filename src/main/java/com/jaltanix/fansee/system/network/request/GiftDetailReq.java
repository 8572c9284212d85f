/*
 * Carries a single id string, null until setId is called, plus whatever BaseReqBean holds.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class GiftDetailReq extends BaseReqBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
