/*
 * Sends a BrandsReq to "/brands". It keeps the base parsing, so replies become a
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BrandsReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BrandsTask extends BaseFanseeTask<BrandsReq,BaseFanseeResBean> {
    public BrandsTask(BrandsReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/brands";
    }
}
