/*
 * Pairs a PayOrderQueryApiReq with the "/PayOrderQueryApi" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PayOrderQueryApiReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PayOrderQueryApiTask extends BaseFanseeTask<PayOrderQueryApiReq, BaseFanseeResBean> {
    public PayOrderQueryApiTask(PayOrderQueryApiReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards the request and listener to BaseFanseeTask as they are.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/PayOrderQueryApi";
    }
}
