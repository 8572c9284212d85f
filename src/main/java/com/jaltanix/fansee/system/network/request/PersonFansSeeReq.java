/*
 * Builds a paged request that lists either the fans or the follows of one person. The person id
 * and seeAction are stored here, and the page index and size go to the paging base class.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class PersonFansSeeReq extends BaseReqPageBean {
    /**
     * 粉丝
     */
    public static final String SEEACTION_FANS = "fans";
    /**
     * 关注
     */
    public static final String SEEACTION_FOLLOW = "follow";

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getSeeAction() {
        return seeAction;
    }

    public void setSeeAction(String seeAction) {
        this.seeAction = seeAction;
    }

    /**
     * 操作请求
     */
    private String seeAction;

    /**
     * seeAction is not checked against SEEACTION_FANS or SEEACTION_FOLLOW, so any string is stored
     * as given. The paging values go through the inherited setters because this class has no
     * fields of its own for them.
     */
    public PersonFansSeeReq(String personId,String seeAction,String pageIndex,String pageSize){
        this.personId = personId;
        this.seeAction = seeAction;
        this.setPageIndex(pageIndex);
        this.setPageSize(pageSize);
    }

}
