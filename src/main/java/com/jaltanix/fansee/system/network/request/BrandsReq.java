/*
 * Paged request adding a titleId string to the inherited pageIndex and pageSize, all null until
 * set.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class BrandsReq extends BaseReqPageBean {
    private String titleId;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
}
