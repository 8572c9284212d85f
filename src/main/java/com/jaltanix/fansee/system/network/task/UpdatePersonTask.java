/*
 * Ties an UpdatePersonReq to the "/UpdatePerson" path, capital U included; the constructor passes
 * request and listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.UpdatePersonReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class UpdatePersonTask extends BaseFanseeTask<UpdatePersonReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/UpdatePerson";
    }

    public UpdatePersonTask(UpdatePersonReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
