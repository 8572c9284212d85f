/*
 * Sends a PhotoDetailReq, taken from the request.base package, to "/funnyShopContent", with
 * BaseFanseeResBean as the listener's result type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.base.PhotoDetailReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PhotoDetailTask extends BaseFanseeTask<PhotoDetailReq, BaseFanseeResBean> {
    public PhotoDetailTask(PhotoDetailReq photoDetailReq, IResponseListener<BaseFanseeResBean> resListener) {
        super(photoDetailReq, resListener);
    }

    @Override protected String getURLPath() {
        // The path does not match the class name; callers should look up endpoints by this string.
        return "/funnyShopContent";
    }
}
