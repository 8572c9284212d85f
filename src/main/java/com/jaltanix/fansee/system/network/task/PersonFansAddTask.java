/*
 * Sends a PersonFansAddReq to "/personFansAdd", with BaseFanseeResBean as the type the listener
 * receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PersonFansAddReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PersonFansAddTask extends BaseFanseeTask<PersonFansAddReq, BaseFanseeResBean> {
    public PersonFansAddTask(PersonFansAddReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * Only the path distinguishes this task; conversion is inherited.
     */
    @Override protected String getURLPath() {
        return "/personFansAdd";
    }
}
