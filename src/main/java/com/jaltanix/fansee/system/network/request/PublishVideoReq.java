/*
 * Mutable request with publishId and content plus cover and video, four independent strings, each
 * with a getter and setter.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class PublishVideoReq extends BaseReqBean {
    private String publishId;
    private String content;
    /**
     * cover and video are set separately, so one can be filled while the other stays null; this
     * class does not require both.
     */
    private String cover;
    private String video;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
