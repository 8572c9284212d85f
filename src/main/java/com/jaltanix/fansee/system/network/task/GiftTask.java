/*
 * Sends a GiftReq to "/newgift" and forces the inherited string conversion to build a GiftBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.gift.GiftBean;
import com.jaltanix.fansee.system.network.request.GiftReq;
import com.u14d.commonlib.http.IResponseListener;

public class GiftTask extends BaseFanseeTask<GiftReq, GiftBean> {
    public GiftTask(GiftReq req, IResponseListener<GiftBean> resListener) {
        super(req, resListener);
    }

    @Override
    public Object convertSuccess(String responseData, Class resBeanClass) {
        return super.convertSuccess(responseData, GiftBean.class);
    }

    @Override protected String getURLPath() {
        return "/newgift";
    }
}
