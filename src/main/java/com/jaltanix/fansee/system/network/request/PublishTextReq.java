/*
 * Mutable request with only publishId and content; PublishImagesReq and PublishVideoReq repeat
 * these two fields and add their own media fields.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class PublishTextReq extends BaseReqBean {
    private String publishId;
    private String content;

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
}
