/*
 * Plain holder for a brand category's id and title, both strings that start null and are changed
 * only through the setters.
 */
package com.jaltanix.fansee.system.common.bean.brand;

/**
 * 品牌分类
 */
public class BrandType {
    private String id;
    private String title;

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
}
