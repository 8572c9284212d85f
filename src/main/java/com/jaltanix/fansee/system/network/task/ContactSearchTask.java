/*
 * Sends a ContactSearchReq to "/contactSearch". Replies are parsed into a BaseFanseeResBean
 * because this class keeps the base task's parsing.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.ContactSearchReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class ContactSearchTask extends BaseFanseeTask<ContactSearchReq,BaseFanseeResBean> {

    public ContactSearchTask(ContactSearchReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/contactSearch";
    }
}
