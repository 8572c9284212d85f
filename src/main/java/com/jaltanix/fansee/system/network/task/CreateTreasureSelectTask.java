/*
 * Pairs a CreateTreasureSelectReq with the "/CreateTreasureSelect" path and types the listener's
 * result as the generic BaseFanseeResBean, with no parsing of its own.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CreateTreasureSelectReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class CreateTreasureSelectTask extends BaseFanseeTask<CreateTreasureSelectReq, BaseFanseeResBean> {
    @Override protected String getURLPath() {
        return "/CreateTreasureSelect";
    }

    public CreateTreasureSelectTask(CreateTreasureSelectReq req, IResponseListener<BaseFanseeResBean> resListener) {
        // Passes the request and listener to BaseFanseeTask unchanged; the task keeps no state of
        // its own.
        super(req, resListener);
    }
}
