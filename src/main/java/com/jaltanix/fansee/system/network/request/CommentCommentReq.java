/*
 * Mutable request with five string fields (id, imageName, content, isLike, personId), each set and
 * read through its own accessor pair. CommentImageReq and CommentReplyReq extend it, so fields
 * added or renamed here change those requests too.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class CommentCommentReq extends BaseReqBean {
    private String id;
    private String imageName;
    private String content;
    /**
     * isLike is held as a String rather than a boolean, so whatever text the caller sets is kept
     * as is and nothing here parses it.
     */
    private String isLike;
    private String personId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
