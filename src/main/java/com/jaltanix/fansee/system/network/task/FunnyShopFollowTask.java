/*
 * Sends a FunnyShopFollowReq to "/funnyShopFollow", with BaseFanseeResBean as the type the
 * listener receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.FunnyShopFollowReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class FunnyShopFollowTask extends BaseFanseeTask<FunnyShopFollowReq, BaseFanseeResBean> {
    public FunnyShopFollowTask(FunnyShopFollowReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * The path is the only per-task setting; response conversion is inherited.
     */
    @Override protected String getURLPath() {
        return "/funnyShopFollow";
    }
}
