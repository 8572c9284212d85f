/*
 * Ties a PublishVideoReq to the "/publishVideo" path; the constructor passes the request and
 * listener to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PublishVideoReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PublishVideoTask extends BaseFanseeTask<PublishVideoReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/publishVideo";
    }

    public PublishVideoTask(PublishVideoReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
