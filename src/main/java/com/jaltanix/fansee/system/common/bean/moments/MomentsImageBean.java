/*
 * Holds the address of one image inside a moment, as a single string with a plain getter and
 * setter.
 */
package com.jaltanix.fansee.system.common.bean.moments;

/**
 * 动态中的一张图片
 */
public class MomentsImageBean {
    private String imageAddress;

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }
}
