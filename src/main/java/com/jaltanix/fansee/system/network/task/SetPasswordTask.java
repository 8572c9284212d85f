/*
 * Sends a SetupPasswordReq to the "/setupPassword" path; the constructor forwards request and
 * listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.SetupPasswordReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class SetPasswordTask extends BaseFanseeTask<SetupPasswordReq, BaseFanseeResBean> {

    public SetPasswordTask(SetupPasswordReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

    @Override
    protected String getURLPath() {
        return "/setupPassword";
    }

}
