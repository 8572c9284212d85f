/*
 * Sends a BrandFollowReq to "/brandFollow". The reply is parsed into a BaseFanseeResBean through
 * the inherited convertSuccess.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BrandFollowReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BrandFollowTask extends BaseFanseeTask<BrandFollowReq,BaseFanseeResBean> {
    public BrandFollowTask(BrandFollowReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/brandFollow";
    }
}
