/*
 * Sends a WeChatPayApiReq to the "/WeChatPayApi" path and has the base conversion build a
 * WeChatPayApi object from a successful reply.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.pay.WeChatPayApi;
import com.jaltanix.fansee.system.network.request.WeChatPayApiReq;
import com.u14d.commonlib.http.IResponseListener;

public class WeChatPayApiTask extends BaseFanseeTask<WeChatPayApiReq, WeChatPayApi> {
    @Override
    protected String getURLPath() {
        return "/WeChatPayApi";
    }

    /**
     * Reuses the base class conversion but replaces whatever classType the caller passed with
     * WeChatPayApi.class, so the result is always requested as that type.
     */
    @Override
    public Object convertSuccess(String content, Class classType) {
        return super.convertSuccess(content, WeChatPayApi.class);
    }

    public WeChatPayApiTask(WeChatPayApiReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
