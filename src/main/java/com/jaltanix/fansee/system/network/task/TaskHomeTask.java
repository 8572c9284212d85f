/*
 * Ties a TaskHomeReq to the "/taskHome" path; the constructor passes the request and listener to
 * BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.TaskHomeReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class TaskHomeTask extends BaseFanseeTask<TaskHomeReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/taskHome";
    }

    public TaskHomeTask(TaskHomeReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }
}
