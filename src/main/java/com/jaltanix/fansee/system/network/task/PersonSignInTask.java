/*
 * Pairs a PersonSignReq with the "/SignIn" path, capitalised as written, and types the listener's
 * result as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.PersonSignReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class PersonSignInTask extends BaseFanseeTask<PersonSignReq, BaseFanseeResBean> {
    public PersonSignInTask(PersonSignReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards the request and listener unchanged to the base class.
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/SignIn";
    }
}
