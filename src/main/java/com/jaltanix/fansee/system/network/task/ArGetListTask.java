/*
 * Calls the "/ArGetList" endpoint and parses the JSON reply into an ArGetList, by overriding the
 * class handed to the base parser.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.usercenter.ArGetList;
import com.jaltanix.fansee.system.network.request.ArGetListReq;
import com.u14d.commonlib.http.IResponseListener;

public class ArGetListTask extends
        BaseFanseeTask<ArGetListReq, ArGetList> {


    public ArGetListTask(ArGetListReq request,
                                                                  IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/ArGetList";
    }

    @Override
    public Object convertSuccess(String json, Class tClass) {
        return super.convertSuccess(json, ArGetList.class);
    }
}
