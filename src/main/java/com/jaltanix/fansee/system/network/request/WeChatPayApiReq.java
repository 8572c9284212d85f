/*
 * Holds the parameters of a payment request: the user id, product id, price and payment type. The
 * PTYPE constants are the allowed type codes, written as the strings "1" to "4".
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

/**
 * 微信支付参数
 */
public class WeChatPayApiReq extends BaseReqBean {

    /**支付类型，代金券*/
    public static final String PTYPE_COUPON_Z = "1";

    /**支付类型，优惠券*/
    public static final String PTYPE_COUPON_Y = "2";

    /**支付类型、物品*/
    public static final String PTYPE_OBJECT = "3";

    /**支付类型、购买金币*/
    public static final String PTYPE_GOLD = "4";

    /**用户id*/
    private String personId;

    /**商品id*/
    private String pid;

    /**价格*/
    private String cny;

    /**类型*/
    private String ptype;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getCny() {
        return cny;
    }

    public void setCny(String cny) {
        this.cny = cny;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPtype() {
        return ptype;
    }

    /**
     * Expects one of the PTYPE constants, for example PTYPE_GOLD ("4") for a gold purchase, but
     * any string is accepted.
     */
    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

}
