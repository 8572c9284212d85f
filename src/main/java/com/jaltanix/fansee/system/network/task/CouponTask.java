/*
 * Sends a CouponReq to "/coupon". The reply is parsed into a BaseFanseeResBean by the base task's
 * inherited convertSuccess.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CouponReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class CouponTask extends BaseFanseeTask<CouponReq,BaseFanseeResBean> {
    public CouponTask(CouponReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/coupon";
    }
}
