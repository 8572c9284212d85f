/*
 * Ties a TaskAcceptInviteReq to the "/taskAcceptInvite" path; the constructor passes the request
 * and listener unchanged to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.TaskAcceptInviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class TaskAcceptInviteTask extends BaseFanseeTask<TaskAcceptInviteReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/taskAcceptInvite";
    }

    public TaskAcceptInviteTask(TaskAcceptInviteReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
