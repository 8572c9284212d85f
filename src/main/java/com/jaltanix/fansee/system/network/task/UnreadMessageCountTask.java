/*
 * Ties an UnreadMessageCountReq to the "/unreadMessageCount" path; the constructor passes the
 * request and listener unchanged to BaseFanseeTask, and the reply is typed as BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.UnreadMessageCountReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class UnreadMessageCountTask extends BaseFanseeTask<UnreadMessageCountReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/unreadMessageCount";
    }

    public UnreadMessageCountTask(UnreadMessageCountReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }
}
