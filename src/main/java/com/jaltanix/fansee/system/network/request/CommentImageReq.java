/*
 * Extends CommentCommentReq with an imageFileName string, so it carries all five inherited fields
 * plus this one.
 */
package com.jaltanix.fansee.system.network.request;

public class CommentImageReq extends CommentCommentReq {
    private String imageFileName;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
