/*
 * Detail of one image: its address, date, nickname and message, the favor and comment counts, a
 * follow flag, and the comments as a list of PhotoComment.
 */
package com.jaltanix.fansee.system.common.bean.photo;

import java.util.List;

/**
 * 图片详情: 图片, 发布者, 赞数与评论
 */
public class PhotoDetail {
    private String imageAddress;
    private String date;
    private String nickname;
    private String message;
    /**
     * The favor and comment counts are strings, so they must be parsed before any arithmetic, such
     * as adding one after a new favor.
     */
    private String favors;
    private String comments;
    /**
     * Primitive boolean, so it reads false until setIsFollow(true) is called.
     */
    private boolean isFollow;
    /**
     * Unlike the reply list in PhotoComment, this list has no default and stays null until
     * setContentComments runs.
     */
    private List<PhotoComment> contentComments;

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFavors() {
        return favors;
    }

    public void setFavors(String favors) {
        this.favors = favors;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * The getter is isFollow() but the setter is setIsFollow(); both use this one field.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public List<PhotoComment> getContentComments() {
        return contentComments;
    }

    public void setContentComments(List<PhotoComment> contentComments) {
        this.contentComments = contentComments;
    }
}
