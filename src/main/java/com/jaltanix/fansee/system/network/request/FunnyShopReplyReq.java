/*
 * Adds replyPersonId to FunnyShopCommentReq, so it carries id, personId, contentFrom, content and
 * replyPersonId.
 */
package com.jaltanix.fansee.system.network.request;

public class FunnyShopReplyReq extends FunnyShopCommentReq {
    private String replyPersonId;

    public String getReplyPersonId() {
        return replyPersonId;
    }

    public void setReplyPersonId(String replyPersonId) {
        this.replyPersonId = replyPersonId;
    }
}
