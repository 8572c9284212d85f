/*
 * Bean naming who follows which publisher; it has only the default constructor, so
 * InitRequest.initBrandFollowReq fills both ids through the setters.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

/**
 * @description 关注品牌请求参数
 */
public class BrandFollowReq extends BaseReqBean {


    private String personId;//寻宝人员的Id
    private String publisherId;//被关注的发布者Id
    public String getPersonId() {
        return personId;
    }
    public void setPersonId(String personId) {
        this.personId = personId;
    }
    public String getPublisherId() {
        return publisherId;
    }
    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }


}
