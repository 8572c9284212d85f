/*
 * Mutable base class holding id, personId and contentFrom; FunnyShopCommentReq, FunnyShopFavorReq
 * and FunnyShopFollowReq extend it, so changes here reach each of them.
 */
package com.jaltanix.fansee.system.network.request.base;

public class PhotoDetailReq extends BaseReqBean {
    private String id;
    private String personId;
    /**
     * contentFrom is free text with no default, null until set.
     */
    private String contentFrom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }
}
