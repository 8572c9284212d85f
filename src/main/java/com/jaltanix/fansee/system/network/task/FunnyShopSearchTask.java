/*
 * Pairs a FunnyShopSearchReq with the "/funnyShopSearch" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.FunnyShopSearchReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class FunnyShopSearchTask extends BaseFanseeTask<FunnyShopSearchReq, BaseFanseeResBean> {
    public FunnyShopSearchTask(FunnyShopSearchReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards request and listener unchanged; the subclass holds nothing of its own.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/funnyShopSearch";
    }
}
