/*
 * Paged request adding a keyword string to the inherited page fields; the keyword stays null
 * unless set.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class BrandsSearchReq extends BaseReqPageBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
