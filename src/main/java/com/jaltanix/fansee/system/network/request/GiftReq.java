/*
 * Paged request adding a titleId string to pageIndex and pageSize, just as BrandsReq does.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class GiftReq extends BaseReqPageBean {
    private String titleId;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
}
