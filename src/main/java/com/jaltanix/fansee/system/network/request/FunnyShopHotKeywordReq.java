/*
 * Paged hot-keyword request that adds a contentFrom string; InitRequest sets it along with empty
 * page values.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class FunnyShopHotKeywordReq extends BaseReqPageBean {

    private String contentFrom;


    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }
}
