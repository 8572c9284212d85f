/*
 * Ties an UpdateBrandReq to the "/UpdateBrand" path, capital U included; the constructor passes
 * request and listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.UpdateBrandReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class UpdateBrandTask extends BaseFanseeTask<UpdateBrandReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/UpdateBrand";
    }

    public UpdateBrandTask(UpdateBrandReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
