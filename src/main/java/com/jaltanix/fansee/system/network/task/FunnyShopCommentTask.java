/*
 * Sends a FunnyShopCommentReq to "/funnyShopComment", with BaseFanseeResBean as the result type
 * the listener receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.FunnyShopCommentReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class FunnyShopCommentTask extends BaseFanseeTask<FunnyShopCommentReq, BaseFanseeResBean> {
    public FunnyShopCommentTask(FunnyShopCommentReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * Only the path sets this task apart; conversion is inherited unchanged.
     */
    @Override protected String getURLPath() {
        return "/funnyShopComment";
    }
}
