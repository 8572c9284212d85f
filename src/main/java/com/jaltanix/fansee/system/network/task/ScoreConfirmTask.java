/*
 * Ties a ScoreConfirmReq to the "/scoreConfirm" path; the constructor passes the request and
 * listener to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.ScoreConfirmReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class ScoreConfirmTask extends BaseFanseeTask<ScoreConfirmReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/scoreConfirm";
    }

    public ScoreConfirmTask(ScoreConfirmReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
