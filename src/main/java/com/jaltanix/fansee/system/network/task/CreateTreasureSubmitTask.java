/*
 * Sends a CreateTreasureSubmitBaseReq to the "/CreateTreasureSubmit" path, reporting a
 * BaseFanseeResBean to the listener.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CreateTreasureSubmitBaseReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

/**
 * Takes the base request type, so any subclass of CreateTreasureSubmitBaseReq can be submitted
 * through this one task.
 */
public class CreateTreasureSubmitTask extends BaseFanseeTask<CreateTreasureSubmitBaseReq, BaseFanseeResBean> {
    public CreateTreasureSubmitTask(CreateTreasureSubmitBaseReq req, IResponseListener<BaseFanseeResBean> resListener) {
        super(req, resListener);
    }

    @Override protected String getURLPath() {
        return "/CreateTreasureSubmit";
    }
}
