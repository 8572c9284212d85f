/*
 * Pairs a FunnyShopFavorReq with the "/funnyShopFavor" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.FunnyShopFavorReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class FunnyShopFavorTask extends BaseFanseeTask<FunnyShopFavorReq, BaseFanseeResBean> {
    public FunnyShopFavorTask(FunnyShopFavorReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Adds nothing beyond handing the request and listener to BaseFanseeTask.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/funnyShopFavor";
    }
}
