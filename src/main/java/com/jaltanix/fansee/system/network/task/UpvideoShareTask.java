/*
 * Ties an UpvideoShareReq to the "/upvideoShare" path; the constructor passes the request and
 * listener to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.UpvideoShareReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class UpvideoShareTask extends BaseFanseeTask<UpvideoShareReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/upvideoShare";
    }

    public UpvideoShareTask(UpvideoShareReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
