/*
 * Adds a content string to the id, personId and contentFrom inherited from PhotoDetailReq;
 * FunnyShopReplyReq builds on it.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.PhotoDetailReq;

public class FunnyShopCommentReq extends PhotoDetailReq {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
