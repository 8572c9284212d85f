/*
 * Carries the id of the person being viewed plus the viewer's own id. There is no constructor
 * taking arguments, so callers fill both ids through the setters.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

/**
 * 个人详情请求
 */
public class PersonReq extends BaseReqBean {
    private String personId;
    private String selfPersonId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getSelfPersonId() {
        return selfPersonId;
    }

    public void setSelfPersonId(String selfPersonId) {
        this.selfPersonId = selfPersonId;
    }
}
