/*
 * Ties a TaskInviteReq to the "/taskInvite" path; the constructor passes the request and listener
 * to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.TaskInviteReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class TaskInviteTask extends BaseFanseeTask<TaskInviteReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/taskInvite";
    }

    public TaskInviteTask(TaskInviteReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
