/*
 * Pairs a GiftTitleReq with the "/giftTitle" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.GiftTitleReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class GiftTitleTask extends BaseFanseeTask<GiftTitleReq, BaseFanseeResBean> {
    public GiftTitleTask(GiftTitleReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards the request and listener to the base class as they are.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/giftTitle";
    }
}
