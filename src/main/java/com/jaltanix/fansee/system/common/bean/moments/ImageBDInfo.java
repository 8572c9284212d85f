/*
 * Serializable so PreviewImage can receive it as the "bdinfo" extra; the zoom runs only when width
 * and height are both above zero.
 */
package com.jaltanix.fansee.system.common.bean.moments;

import java.io.Serializable;

/**
 * 被点击的缩略图在屏幕上的位置与大小(px), 大图预览从这里放大展开
 */
public class ImageBDInfo implements Serializable {
    private static final long serialVersionUID = -2771307361283127580L;

    public float x;
    public float y;
    public float width;
    public float height;
}
