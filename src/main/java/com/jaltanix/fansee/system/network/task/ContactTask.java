/*
 * Sends a ContactReq to "/contact". With no parsing override, the reply becomes a
 * BaseFanseeResBean through the base task.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.ContactReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class ContactTask extends BaseFanseeTask<ContactReq,BaseFanseeResBean> {
    public ContactTask(ContactReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/contact";
    }
}
