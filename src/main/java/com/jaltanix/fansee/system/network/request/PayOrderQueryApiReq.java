/*
 * Bean for querying a payment order by its order string and payment channel, both set by the
 * constructor.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

/**
 * @description 支付订单信息查询参数
 */
public class PayOrderQueryApiReq extends BaseReqBean {

    /**
     * Values meant for paytype; the constructor and setter accept any string.
     */
    public static final String PAYTYPE_WECHAT = "wechat";
    public static final String PAYTYPE_ALIPAY = "alipay";

    private String payorderstr;
    private String paytype;

    /**
     * Order string comes first, channel second.
     */
    public PayOrderQueryApiReq(String payorderstr,String paytype){
        this.payorderstr = payorderstr;
        this.paytype = paytype;
    }

    public String getPayorderstr() {
        return payorderstr;
    }

    public void setPayorderstr(String payorderstr) {
        this.payorderstr = payorderstr;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
