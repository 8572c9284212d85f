/*
 * Sends a PersonFavorReq to "/personFollow", reusing the favor request type, with
 * BaseFanseeResBean as the listener's result type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PersonFavorReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PersonFollowTask extends BaseFanseeTask<PersonFavorReq, BaseFanseeResBean> {
    /**
     * Callers build the same PersonFavorReq type as for PersonFavorTask; only the path differs.
     */
    public PersonFollowTask(PersonFavorReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/personFollow";
    }
}
