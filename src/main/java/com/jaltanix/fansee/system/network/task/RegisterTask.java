/*
 * Sends a RegisterReq to the "/signup" path, not a path named after the class; the constructor
 * forwards request and listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.RegisterReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class RegisterTask extends BaseFanseeTask<RegisterReq, BaseFanseeResBean> {

    public RegisterTask(RegisterReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

    @Override
    protected String getURLPath() {
        return "/signup";
    }

}
