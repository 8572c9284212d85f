/*
 * Pairs a FunnyShopHotKeywordReq with the "/funnyShopHotKeyword" path and types the listener's
 * result as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.FunnyShopHotKeywordReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class FunnyShopHotKeywordTask extends BaseFanseeTask<FunnyShopHotKeywordReq, BaseFanseeResBean> {
    public FunnyShopHotKeywordTask(FunnyShopHotKeywordReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Request and listener go straight to BaseFanseeTask; the subclass keeps no state.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/funnyShopHotKeyword";
    }
}
