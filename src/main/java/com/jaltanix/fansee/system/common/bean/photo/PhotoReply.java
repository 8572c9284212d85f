/*
 * One reply under a comment: the nickname it comes from, the nickname it answers, and the text,
 * all stored as plain strings.
 */
package com.jaltanix.fansee.system.common.bean.photo;

/**
 * 评论下的一条回复
 */
public class PhotoReply {
    private String fromNickname;
    /**
     * The reply's target is given by nickname, not by id; it stays null if it is never set.
     */
    private String toNickname;
    private String message;

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
