/*
 * A task member, held as a person id and an avatar image address, both plain strings.
 */
package com.jaltanix.fansee.system.common.bean.task;

/**
 * 任务成员
 */
public class TaskMemberBean {
    private String personId;
    /**
     * Stored as given; this class builds no address from it.
     */
    private String avatarImage;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }
}
