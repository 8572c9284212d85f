/*
 * An album category with an id, a title and a subtitle, each a plain string with its own getter
 * and setter.
 */
package com.jaltanix.fansee.system.common.bean.photo;

/**
 * 相册分类
 */
public class PhotoType {
    /**
     * Identifier of the category, kept separate from the title and subtitle text.
     */
    private String id;
    private String title;
    private String subtitle;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
