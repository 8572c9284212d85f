/*
 * Calls the "/ARTreasureListClick" endpoint and parses its JSON reply into an ARTreasureListClick.
 * It does this by passing that class to the base parser.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureListClick;
import com.jaltanix.fansee.system.network.request.ARTreasureListClickReq;
import com.u14d.commonlib.http.IResponseListener;

public class ARTreasureListClickTask extends BaseFanseeTask<ARTreasureListClickReq, ARTreasureListClick>{


    public ARTreasureListClickTask(ARTreasureListClickReq request,
                               IResponseListener listener) {
        super(request, listener);
    }

    @Override
    public Object convertSuccess(String json, Class tClass) {
        return super.convertSuccess(json, ARTreasureListClick.class);
    }

    @Override
    protected String getURLPath() {
        return "/ARTreasureListClick";
    }
}
