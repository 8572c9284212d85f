/*
 * Sends an InviteMessageReq to "/inviteMessage", with BaseFanseeResBean as the type the listener
 * receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.InviteMessageReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class InviteMessageTask extends BaseFanseeTask<InviteMessageReq, BaseFanseeResBean> {
    public InviteMessageTask(InviteMessageReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * Only this path distinguishes the task; parsing is inherited from the base.
     */
    @Override protected String getURLPath() {
        return "/inviteMessage";
    }
}
