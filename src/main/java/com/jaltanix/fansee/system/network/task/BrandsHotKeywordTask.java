/*
 * Sends a BrandsHotKeywordReq to "/brandsHotKeyword". With no parsing override, the reply becomes
 * a BaseFanseeResBean through the base task.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BrandsHotKeywordReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BrandsHotKeywordTask extends BaseFanseeTask<BrandsHotKeywordReq,BaseFanseeResBean> {
    public BrandsHotKeywordTask(BrandsHotKeywordReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/brandsHotKeyword";
    }
}
