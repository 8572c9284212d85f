/*
 * Plain holder for one banner page with getters and setters. The no-argument constructor leaves
 * every field null, and the two-argument one sets the title and image but leaves id null until
 * setId is called.
 */
package com.jaltanix.fansee.system.common.bean;

/**
 * 轮播图的一页: 标题与图片地址, id 为点击后打开的图片详情
 */
public class BannerHotComment {
    private String id;
    private String title;
    private String image;

    public BannerHotComment() {
    }

    public BannerHotComment(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
