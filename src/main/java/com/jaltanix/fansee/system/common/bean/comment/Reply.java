/*
 * Plain holder for one reply: the author's name, the text and the name of the person replied to.
 * All are strings that start null and are set through setters with no checks on any value.
 */
package com.jaltanix.fansee.system.common.bean.comment;

/**
 * 评论的回复, replyTo 为被回复的人
 */
public class Reply {
    private String username;
    private String content;
    private String replyTo;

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

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
