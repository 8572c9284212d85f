/*
 * Pairs a PersonWhenSignReq with the "/WhenSign" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PersonWhenSignReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PersonWhenSignTask extends BaseFanseeTask<PersonWhenSignReq, BaseFanseeResBean> {
    public PersonWhenSignTask(PersonWhenSignReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Passes the request and listener straight to BaseFanseeTask.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/WhenSign";
    }
}
