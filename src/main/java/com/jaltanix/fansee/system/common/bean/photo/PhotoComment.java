/*
 * One comment on an image: its id, the author's person id, avatar and nickname, the date, and the
 * replies under it as a list of PhotoReply.
 */
package com.jaltanix.fansee.system.common.bean.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的一条评论及其回复
 */
public class PhotoComment {
    private String id;
    private String personId;
    private String avatarAddress;
    private String nickname;
    private String date;
    /**
     * Starts as an empty ArrayList, so a new comment can be read or appended to without a null
     * check; setMessages replaces the list object, and passing null makes the field null again.
     */
    private List<PhotoReply> messages = new ArrayList<PhotoReply>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this comment.
     */
    public List<PhotoReply> getMessages() {
        return messages;
    }

    public void setMessages(List<PhotoReply> messages) {
        this.messages = messages;
    }
}
