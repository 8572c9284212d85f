/*
 * Paged request with a keyword and a contentFrom string on top of the inherited pageIndex and
 * pageSize; contentFrom is the same field name that PhotoDetailReq uses.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class FunnyShopSearchReq extends BaseReqPageBean {
    private String keyword;
    private String contentFrom;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }
}
