/*
 * Pairs a MomentsReq with the "/timeline" path, whose name differs from the class name, and types
 * the result as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.MomentsReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class MomentsTask extends BaseFanseeTask<MomentsReq, BaseFanseeResBean> {
    public MomentsTask(MomentsReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Passes the request and listener to the base class unchanged.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/timeline";
    }
}
