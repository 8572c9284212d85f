/*
 * One task in the home list: its id, a code flag, a nickname, a date and an avatar address, all
 * stored as strings.
 */
package com.jaltanix.fansee.system.common.bean.task;

/**
 * 首页任务列表项, isCode 为 "1" 时需输入任务码
 */
public class HomeTaskItem {
    private String id;
    /**
     * A text flag rather than a boolean; test it as "1".equals(isCode), so a null value counts as
     * needing no code instead of throwing.
     */
    private String isCode;
    private String nickname;
    private String date;
    private String avatarAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsCode() {
        return isCode;
    }

    public void setIsCode(String isCode) {
        this.isCode = isCode;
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

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }
}
