/*
 * Pairs an InviteReq with the "/invite" path and types the listener's result as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.InviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class InviteTask extends BaseFanseeTask<InviteReq, BaseFanseeResBean> {
    public InviteTask(InviteReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards request and listener unchanged to BaseFanseeTask.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/invite";
    }
}
