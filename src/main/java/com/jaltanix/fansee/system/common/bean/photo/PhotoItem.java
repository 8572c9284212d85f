/*
 * One list entry for an image in an album: its id, name, hot flag, date, nickname, image address
 * and avatar address.
 */
package com.jaltanix.fansee.system.common.bean.photo;

/**
 * 相册中的一张图片(列表项)
 */
public class PhotoItem {
    private String id;
    private String name;
    /**
     * Primitive boolean, so an entry counts as not hot until setIsHot(true) is called.
     */
    private boolean isHot;
    private String date;
    private String nickname;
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

    /**
     * Named getIsHot rather than isHot, so any code that looks up the property by name must use
     * this name.
     */
    public boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
