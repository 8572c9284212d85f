/*
 * Sends a LoginReq to "/login", with BaseFanseeResBean as the result type the listener receives.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.LoginReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class LoginTask extends BaseFanseeTask<LoginReq, BaseFanseeResBean> {
    public LoginTask(LoginReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    /**
     * The path is the only thing this subclass sets; conversion is inherited.
     */
    @Override protected String getURLPath() {
        return "/login";
    }
}
