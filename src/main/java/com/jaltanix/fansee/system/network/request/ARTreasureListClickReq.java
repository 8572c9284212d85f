/*
 * Carries a single arid value, fixed at construction, since the class has a getter but no setter.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class ARTreasureListClickReq extends BaseReqBean {
    private String arid;

    public ARTreasureListClickReq(String arid) {
        this.arid = arid;
    }

    public String getArid() {
        return arid;
    }
}
