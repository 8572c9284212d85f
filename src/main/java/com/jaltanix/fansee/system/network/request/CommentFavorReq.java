/*
 * Holds id, isLike and personId, all fixed by the constructor; unlike CommentCommentReq it has no
 * setters, so each change means a new instance.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class CommentFavorReq extends BaseReqBean {
    private String id;
    private String isLike;
    private String personId;

    public CommentFavorReq(String id, String isLike, String personId) {
        this.id = id;
        this.isLike = isLike;
        this.personId = personId;
    }

    public String getId() {
        return id;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getPersonId() {
        return personId;
    }
}
