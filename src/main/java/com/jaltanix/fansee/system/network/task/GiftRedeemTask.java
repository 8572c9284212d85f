/*
 * Pairs a GiftRedeemReq with the "/giftRedeem" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.GiftRedeemReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class GiftRedeemTask extends BaseFanseeTask<GiftRedeemReq, BaseFanseeResBean> {
    public GiftRedeemTask(GiftRedeemReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Passes the request and listener to BaseFanseeTask unchanged.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/giftRedeem";
    }
}
