/*
 * Calls the "/ARTreasureList" endpoint and parses the reply straight into an ARTreasureList using
 * fastjson.
 */
package com.jaltanix.fansee.system.network.task;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.system.common.bean.mapsearch.ARTreasureList;
import com.jaltanix.fansee.system.network.request.ARTreasureListReq;
import com.u14d.commonlib.http.IResponseListener;

public class ARTreasureListTask extends
        BaseFanseeTask<ARTreasureListReq, ARTreasureList> {


    public ARTreasureListTask(ARTreasureListReq request,
                                              IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/ARTreasureList";
    }

    @Override
    public Object convertSuccess(String json, Class tClass) {
        return JSON.parseObject(json, ARTreasureList.class);
    }
}
