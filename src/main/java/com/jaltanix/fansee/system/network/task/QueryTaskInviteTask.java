/*
 * Ties a QueryTaskInviteReq to the "/queryTaskInvite" path; the constructor passes the request and
 * listener unchanged to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.QueryTaskInviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class QueryTaskInviteTask extends BaseFanseeTask<QueryTaskInviteReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/queryTaskInvite";
    }

    public QueryTaskInviteTask(QueryTaskInviteReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
