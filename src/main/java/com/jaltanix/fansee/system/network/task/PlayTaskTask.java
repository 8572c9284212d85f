/*
 * Pairs a PlayTaskReq with the "/playTask" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PlayTaskReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PlayTaskTask extends BaseFanseeTask<PlayTaskReq, BaseFanseeResBean> {
    public PlayTaskTask(PlayTaskReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards the request and listener to the base class unchanged.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/playTask";
    }
}
