/*
 * Sends an AcceptInviteReq to "/acceptInvite". It keeps the base parsing, so the reply becomes a
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.AcceptInviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class AcceptInviteTask extends BaseFanseeTask<AcceptInviteReq,BaseFanseeResBean> {
    public AcceptInviteTask(AcceptInviteReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/acceptInvite";
    }
}
