/*
 * Sends a BrandsTitleReq to "/brandsTitle". The reply is decoded into a BaseFanseeResBean by the
 * inherited convertSuccess methods.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BrandsTitleReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BrandsTitleTask extends BaseFanseeTask<BrandsTitleReq,BaseFanseeResBean>{

    public BrandsTitleTask(BrandsTitleReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/brandsTitle";
    }

}
