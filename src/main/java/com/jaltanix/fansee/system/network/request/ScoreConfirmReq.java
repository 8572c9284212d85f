/*
 * Mutable request with a personId and an expendScore; expendScore is a string, so any amount text
 * is stored as set, with no numeric or sign check.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class ScoreConfirmReq extends BaseReqBean {
    private String personId;
    private String expendScore;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getExpendScore() {
        return expendScore;
    }

    public void setExpendScore(String expendScore) {
        this.expendScore = expendScore;
    }
}
