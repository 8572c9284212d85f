/*
 * Ties a TaskDetailReq to the "/taskDetail" path; the constructor passes the request and listener
 * to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.TaskDetailReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class TaskDetailTask extends BaseFanseeTask<TaskDetailReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/taskDetail";
    }

    public TaskDetailTask(TaskDetailReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
