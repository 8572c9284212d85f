/*
 * Holds the two person ids sent when one person is added as a fan of another. The constructor sets
 * both ids, and the setters can replace either one before the request is serialized.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class PersonFansAddReq extends BaseReqBean {

    private String personId;

    private String fanspersonId;

    public PersonFansAddReq(String personId,String fanspersonId){
        this.personId = personId;
        this.fanspersonId = fanspersonId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getFanspersonId() {
        return fanspersonId;
    }

    public void setFanspersonId(String fanspersonId) {
        this.fanspersonId = fanspersonId;
    }
}
