/*
 * Ties a SelectBrandReq to the "/SelectBrand" path, capital S included; the constructor passes
 * request and listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.SelectBrandReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class SelectBrandTask extends BaseFanseeTask<SelectBrandReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/SelectBrand";
    }

    public SelectBrandTask(SelectBrandReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
