/*
 * Sends a PersonReq to "/person", with BaseFanseeResBean as the type the listener receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PersonReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PersonTask extends BaseFanseeTask<PersonReq, BaseFanseeResBean> {
    public PersonTask(PersonReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * The path is the only per-task setting; conversion is inherited.
     */
    @Override protected String getURLPath() {
        return "/person";
    }
}
