/*
 * Sends a HotCommentBannerReq to "/hotCommentBanner", with BaseFanseeResBean as the type the
 * listener receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.HotCommentBannerReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class HotCommentBannerTask extends BaseFanseeTask<HotCommentBannerReq, BaseFanseeResBean> {
    public HotCommentBannerTask(HotCommentBannerReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * The path is the only per-task setting; conversion is inherited.
     */
    @Override protected String getURLPath() {
        return "/hotCommentBanner";
    }
}
