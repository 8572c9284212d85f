/*
 * Calls the "/ARTreasureReceive" endpoint and parses its JSON reply into an ARTreasureReceive. It
 * does this by replacing the class passed to the base parser.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureReceive;
import com.jaltanix.fansee.system.network.request.ARTreasureReceiveReq;
import com.u14d.commonlib.http.IResponseListener;

public class ARTreasureReceiveTask extends BaseFanseeTask<ARTreasureReceiveReq, ARTreasureReceive> {

    public ARTreasureReceiveTask(ARTreasureReceiveReq request,
                                  IResponseListener listener) {
        super(request, listener);
    }

    @Override
    public Object convertSuccess(String json, Class tClass) {
        return super.convertSuccess(json, ARTreasureReceive.class);
    }

    @Override
    protected String getURLPath() {
        return "/ARTreasureReceive";
    }
}
