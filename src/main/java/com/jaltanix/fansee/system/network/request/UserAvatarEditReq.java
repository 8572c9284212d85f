/*
 * Carries a person id and the avatar image value for an avatar edit. Both are set in the
 * constructor and can be read or replaced through the accessors.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

/**
 * 头像编辑请求
 */
public class UserAvatarEditReq extends BaseReqBean {
    private String personId;
    private String avatarImage;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }


    /**
     * The image is kept as a String as given, with no check or conversion.
     */
    public UserAvatarEditReq(String personId,String avatarImage){
        this.personId = personId;
        this.avatarImage = avatarImage;
    }
}
