/*
 * The fields are public and the class is Serializable, so PreviewImage reads url directly from the
 * "data" list. id has a setter but no getter.
 */
package com.jaltanix.fansee.system.common.bean.moments;

import java.io.Serializable;

/**
 * 大图预览中的一张图片: 序号与地址
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 6403582960413371093L;

    public int id;
    public String url;

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
