/*
 * Ties a SelectPersonReq to the "/SelectPerson" path, capital S included; the constructor passes
 * request and listener to BaseFanseeTask, with a BaseFanseeResBean reply type.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.SelectPersonReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class SelectPersonTask extends BaseFanseeTask<SelectPersonReq, BaseFanseeResBean> {

    @Override
    protected String getURLPath() {
        return "/SelectPerson";
    }

    public SelectPersonTask(SelectPersonReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

}
