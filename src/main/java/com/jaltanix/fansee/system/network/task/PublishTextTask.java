/*
 * Ties a PublishTextReq to the "/publishText" path; the constructor passes the request and
 * listener to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PublishTextReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PublishTextTask extends BaseFanseeTask<PublishTextReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/publishText";
    }

    public PublishTextTask(PublishTextReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
