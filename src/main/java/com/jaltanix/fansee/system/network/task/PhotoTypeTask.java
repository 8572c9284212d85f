/*
 * Sends a PhotoTypeReq to "/funnyShopMaster", with BaseFanseeResBean as the type the listener
 * receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PhotoTypeReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PhotoTypeTask extends BaseFanseeTask<PhotoTypeReq, BaseFanseeResBean> {

    public PhotoTypeTask(PhotoTypeReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        // The path differs from the class name; response conversion is inherited.
        return "/funnyShopMaster";
    }
}
