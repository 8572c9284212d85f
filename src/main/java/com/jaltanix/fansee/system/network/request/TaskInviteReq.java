/*
 * Mutable request with playerIds, taskId and personId, all strings that stay null until set.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class TaskInviteReq extends BaseReqBean {
    /**
     * playerIds is one String rather than a collection, so several ids have to reach the setter
     * already combined into a single text value.
     */
    private String playerIds;
    private String taskId;
    private String personId;

    public String getPlayerIds() {
        return playerIds;
    }

    public void setPlayerIds(String playerIds) {
        this.playerIds = playerIds;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
