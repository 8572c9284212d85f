/*
 * Ties a UserAvatarEditReq to the "/UserAvatarEdit" path, capital U included; the constructor
 * passes request and listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.UserAvatarEditReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class UserAvatarEditTask extends BaseFanseeTask<UserAvatarEditReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/UserAvatarEdit";
    }

    public UserAvatarEditTask(UserAvatarEditReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
