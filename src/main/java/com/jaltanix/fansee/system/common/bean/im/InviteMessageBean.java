/*
 * Serializable record for one entry in a message or invite list. It holds the sender's id, avatar,
 * nickname, message text and date string, plus flags for invite, new message, online state, task
 * and IM message, and an optional task id. The styled IM text is held only in memory and is not
 * serialized.
 */
package com.jaltanix.fansee.system.common.bean.im;

import android.text.Spannable;

import java.io.Serializable;

public class InviteMessageBean implements Serializable {
    private static final long serialVersionUID = 149815851694682073L;

    private String personId;
    private String avatarAddress;
    private String nickname;
    private String message;
    /**
     * Stored as a plain string; no date format is checked or parsed here.
     */
    private String date;
    private boolean isInvite;
    private boolean hasNewMessage;
    private boolean isOnline;
    private boolean isTask;

    /**
     * Nothing in this class ties taskId to isTask; each is set on its own.
     */
    private String taskId;

    /**
     * Transient, so after deserialization this is null even when isImMessage is true; the
     * Spannable has to be set again before it is shown.
     */
    private transient Spannable imMessage;
    /**
     * Unlike imMessage, this flag is serialized, so it can stay true after a restore while the
     * text itself is gone.
     */
    private boolean isImMessage;

    public static long getSerialVersionUID() {
        return serialVersionUID;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isInvite() {
        return isInvite;
    }

    /**
     * Setter names carry the "is" prefix (setIsInvite, setIsOnline, setIsTask, setIsImMessage),
     * but hasNewMessage uses setHasNewMessage and isHasNewMessage.
     */
    public void setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isTask() {
        return isTask;
    }

    public void setIsTask(boolean isTask) {
        this.isTask = isTask;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Spannable getImMessage() {
        return imMessage;
    }

    public void setImMessage(Spannable imMessage) {
        this.imMessage = imMessage;
    }

    public boolean isImMessage() {
        return isImMessage;
    }

    public void setIsImMessage(boolean isImMessage) {
        this.isImMessage = isImMessage;
    }
}
