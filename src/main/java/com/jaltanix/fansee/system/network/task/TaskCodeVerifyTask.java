/*
 * Ties a TaskCodeVerifyReq to the "/taskCodeVerify" path; the constructor passes the request and
 * listener unchanged to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.TaskCodeVerifyReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class TaskCodeVerifyTask extends BaseFanseeTask<TaskCodeVerifyReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/taskCodeVerify";
    }

    public TaskCodeVerifyTask(TaskCodeVerifyReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
