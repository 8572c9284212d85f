/*
 * Sends a BrandsSearchReq to "/brandsSearch". The reply is parsed into a BaseFanseeResBean because
 * this class keeps the inherited convertSuccess.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BrandsSearchReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BrandsSearchTask extends BaseFanseeTask<BrandsSearchReq,BaseFanseeResBean> {
    public BrandsSearchTask(BrandsSearchReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/brandsSearch";
    }
}
