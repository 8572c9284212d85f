/*
 * Ties a TaskScoreBoardReq to the "/taskScoreBoard" path; the constructor passes the request and
 * listener unchanged to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.TaskScoreBoardReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class TaskScoreBoardTask extends BaseFanseeTask<TaskScoreBoardReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/taskScoreBoard";
    }

    public TaskScoreBoardTask(TaskScoreBoardReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
