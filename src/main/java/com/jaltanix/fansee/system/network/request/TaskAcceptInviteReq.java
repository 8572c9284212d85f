/*
 * Mutable request with friendId, personId and taskId; it holds AcceptInviteReq's pair of ids plus
 * a taskId but extends BaseReqBean directly. All three fields start null.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class TaskAcceptInviteReq extends BaseReqBean {
    private String friendId;
    private String personId;
    private String taskId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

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
