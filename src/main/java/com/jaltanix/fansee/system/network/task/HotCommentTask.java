/*
 * Pairs a HotCommentReq with the "/hotComment" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.HotCommentReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class HotCommentTask extends BaseFanseeTask<HotCommentReq, BaseFanseeResBean> {
    public HotCommentTask(HotCommentReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Request and listener go straight to BaseFanseeTask; no state is kept here.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/hotComment";
    }
}
