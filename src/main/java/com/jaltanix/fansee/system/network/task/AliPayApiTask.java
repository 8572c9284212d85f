/*
 * Sends an AliPayApiReq to "/AliPayApi" and parses the JSON reply into an AliPayApi object.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.pay.AliPayApi;
import com.jaltanix.fansee.system.network.request.AliPayApiReq;
import com.u14d.commonlib.http.IResponseListener;

public class AliPayApiTask extends BaseFanseeTask<AliPayApiReq, AliPayApi> {

    @Override
    protected String getURLPath() {
        return "/AliPayApi";
    }

    @Override
    public Object convertSuccess(String json, Class tClass) {
        return super.convertSuccess(json, AliPayApi.class);
    }

    public AliPayApiTask(AliPayApiReq request, IResponseListener listener) {
        super(request, listener);
    }
}
