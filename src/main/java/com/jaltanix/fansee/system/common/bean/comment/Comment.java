/*
 * Plain holder for a comment's author name, its text and the replies under it.
 */
package com.jaltanix.fansee.system.common.bean.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论及其回复
 */
public class Comment {
    private String username;
    private String content;
    /**
     * Starts as an empty list rather than null, so callers can add replies directly; setReplyList
     * can still replace it, including with null.
     */
    private List<Reply> replyList = new ArrayList<Reply>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }
}
