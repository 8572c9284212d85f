/*
 * Mutable request holding publishId, content and images, all strings with getters and setters.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class PublishImagesReq extends BaseReqBean {
    private String publishId;
    private String content;
    /**
     * images is a single String, not a list, so several images have to be combined into one text
     * value before setImages is called.
     */
    private String images;

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
