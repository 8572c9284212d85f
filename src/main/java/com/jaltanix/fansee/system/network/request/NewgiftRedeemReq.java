/*
 * Request built from productId, personId and code, which the constructor stores in that order
 * without any checks.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class NewgiftRedeemReq extends BaseReqBean {
    private String productId;
    private String personId;
    private String code;

    public NewgiftRedeemReq(String productId, String personId, String code) {
        this.productId = productId;
        this.personId = personId;
        this.code = code;
    }

    public String getProductId() {
        return productId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getCode() {
        return code;
    }

    /**
     * code is the one field that can change after construction; productId and personId have no
     * setters, so they keep their first values.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
