/*
 * Pairs a PhotoListReq with the "/funnyShopDetail" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PhotoListReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PhotoListTask extends BaseFanseeTask<PhotoListReq, BaseFanseeResBean> {
    public PhotoListTask(PhotoListReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        // This path differs from the class name, so searches should use the string itself.
        return "/funnyShopDetail";
    }
}
