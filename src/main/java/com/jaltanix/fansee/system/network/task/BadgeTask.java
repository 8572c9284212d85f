/*
 * Sends a BadgeReq to "/badge". With no convertSuccess override, the reply is parsed as a
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.BadgeReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class BadgeTask extends BaseFanseeTask<BadgeReq,BaseFanseeResBean> {
    public BadgeTask(BadgeReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/badge";

    }
}
