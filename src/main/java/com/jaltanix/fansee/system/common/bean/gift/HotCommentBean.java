/*
 * Plain holder for one hot comment list entry: an id, a name, an image address and an avatar
 * address. All are strings that start null and are set through setters with no checks on any
 * value.
 */
package com.jaltanix.fansee.system.common.bean.gift;

/**
 * 热评列表项
 */
public class HotCommentBean {
    private String id;
    private String name;
    private String imageAddress;
    private String avatarAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public String getAvatarAddress() {
        return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
    }
}
