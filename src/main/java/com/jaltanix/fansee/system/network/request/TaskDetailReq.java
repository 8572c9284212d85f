/*
 * Carries one taskId string, null until set, alongside whatever BaseReqBean contributes.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class TaskDetailReq extends BaseReqBean {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
