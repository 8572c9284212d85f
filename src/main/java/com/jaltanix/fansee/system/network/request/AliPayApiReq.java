/*
 * Bean for an Alipay top-up request: the constructor sets the payer id, the yuan amount and the
 * recharge type, while gold and pid stay null until their setters are called.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class AliPayApiReq extends BaseReqBean {


    /**
     * Values meant for ptype; nothing in this class checks that ptype is one of them.
     */
    public static final String PTYPE_COUPON_Z = "1";
    public static final String PTYPE_COUPON_Y = "2";
    public static final String PTYPE_OBJECT = "3";
    public static final String PTYPE_GOLD = "4";

    private String personId;//充值者在系统的Id
    private String gold;//充值金币数量
    private String cny;//要充值的人民币数量
    private String pid;//用户选择的折扣卷，可为空
    private String ptype;//充值类型

    /**
     * Argument order is personId, cny, ptype, which differs from the field declaration order.
     */
    public AliPayApiReq(String personId, String cny, String ptype) {
        this.personId = personId;
        this.cny = cny;
        this.ptype = ptype;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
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

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }
}
