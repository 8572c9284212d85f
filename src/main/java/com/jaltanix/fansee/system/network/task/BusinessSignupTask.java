/*
 * Sends a BusinessSignupReq to the lower-case "/businesssignup" path. The reply is parsed into a
 * BaseFanseeResBean through the base task's convertSuccess.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BusinessSignupReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BusinessSignupTask extends BaseFanseeTask<BusinessSignupReq,BaseFanseeResBean> {
    public BusinessSignupTask(BusinessSignupReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/businesssignup";
    }
}
