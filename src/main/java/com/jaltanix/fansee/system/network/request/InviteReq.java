/*
 * Mutable request with a personId and a friendId, the same pair AcceptInviteReq holds but declared
 * in the opposite order; both are null until set.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class InviteReq extends BaseReqBean {
    private String personId;
    private String friendId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
