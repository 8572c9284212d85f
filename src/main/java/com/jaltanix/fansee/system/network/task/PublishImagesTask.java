/*
 * Sends a PublishImagesReq to "/publishImages", with BaseFanseeResBean as the result type the
 * listener receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PublishImagesReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PublishImagesTask extends BaseFanseeTask<PublishImagesReq, BaseFanseeResBean> {
    public PublishImagesTask(PublishImagesReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * Only the path distinguishes this task; parsing is inherited from BaseFanseeTask.
     */
    @Override protected String getURLPath() {
        return "/publishImages";
    }
}
