/*
 * Bean carrying who claims which AR treasure; the constructor sets both ids and the accessors read
 * or replace them with no checks.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

/**
 * @description 领取AR宝藏请求参数
 */
public class ARTreasureReceiveReq extends BaseReqBean {


    private String personId;//寻宝人员Id
    private String arid;//要领取的宝藏id

    /**
     * Argument order is the person id first, then the treasure id.
     */
    public ARTreasureReceiveReq(String personId, String arid) {
        super();
        this.personId = personId;
        this.arid = arid;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }
}
