/*
 * A badge with an image, a title and a flag for whether the user has earned it.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

/**
 * 勋章, isGet 表示已获得
 */
public class BadgeBean {
    /**
     * Primitive boolean, so a badge counts as not earned until setIsGet(true) is called.
     */
    private boolean isGet;
    private String image;
    private String title;

    public boolean isGet() {
        return isGet;
    }

    public void setIsGet(boolean isGet) {
        this.isGet = isGet;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
