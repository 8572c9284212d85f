/*
 * Sends a GiftDetailReq to "/newdetail" and has the inherited string conversion produce a
 * GiftDetailBean rather than the generic response bean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.gift.GiftDetailBean;
import com.jaltanix.fansee.system.network.request.GiftDetailReq;
import com.u14d.commonlib.http.IResponseListener;

public class GiftDetailTask extends BaseFanseeTask<GiftDetailReq, GiftDetailBean> {
    public GiftDetailTask(GiftDetailReq req, IResponseListener<GiftDetailBean> resListener) {
        super(req, resListener);
    }

    @Override
    public Object convertSuccess(String responseData, Class resBeanClass) {
        return super.convertSuccess(responseData, GiftDetailBean.class);
    }

    @Override protected String getURLPath() {
        return "/newdetail";
    }
}
