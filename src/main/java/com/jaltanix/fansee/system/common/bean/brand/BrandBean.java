/*
 * Plain data holder for a brand list item: an id, a name, a date kept as an unparsed string, and a
 * list of BrandImageBean images. Every field starts null, and getImages returns the stored list
 * itself, so changes made to it affect this bean.
 */
package com.jaltanix.fansee.system.common.bean.brand;

import java.util.List;

/**
 * 品牌列表项
 */
public class BrandBean {
    private String id;
    private String name;
    private String date;
    private List<BrandImageBean> images;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BrandImageBean> getImages() {
        return images;
    }

    public void setImages(List<BrandImageBean> images) {
        this.images = images;
    }
}
