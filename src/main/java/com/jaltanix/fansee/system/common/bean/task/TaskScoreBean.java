/*
 * One row of a task's score board: a flag for the current user's own row, a rank index, a person
 * id, an avatar address, a nickname and a detail string.
 */
package com.jaltanix.fansee.system.common.bean.task;

/**
 * 任务积分榜的一行, isSelf 为当前用户
 */
public class TaskScoreBean {
    /**
     * Primitive boolean, so a row counts as another user's until setIsSelf(true) is called.
     */
    private boolean isSelf;
    /**
     * The rank is kept as a string; sorting it as text would put "10" before "2".
     */
    private String index;
    private String personId;
    private String avatarAddress;
    private String nickname;
    private String detail;

    /**
     * Named getIsSelf rather than isSelf, so property lookups by name must use this form.
     */
    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
