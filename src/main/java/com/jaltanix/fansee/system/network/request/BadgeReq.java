/*
 * Paged request that adds personId and taskId to the inherited pageIndex and pageSize; every field
 * is a String and starts out null.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class BadgeReq extends BaseReqPageBean {
    private String personId;
    private String taskId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
