/*
 * Serializable holder for a single brand image path, read and written through its getter and
 * setter.
 */
package com.jaltanix.fansee.system.common.bean.brand;

import java.io.Serializable;

public class BrandImageBean implements Serializable {
    private static final long serialVersionUID = -4826577377001730688L;

    /**
     * 图片的路径
     */
    private String imageAddress;

    /**
     * Exposes the fixed serialVersionUID, which keeps saved instances readable while the field
     * layout stays the same.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }
}
