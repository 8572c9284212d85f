/*
 * Sends a PersonFansSeeReq to "/personFansSee" and, unlike the tasks that convert a response
 * string, parses the raw OkHttp response into a PersonFansSee itself.
 */
package com.jaltanix.fansee.system.network.task;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.system.common.bean.usercenter.PersonFansSee;
import com.jaltanix.fansee.system.network.request.PersonFansSeeReq;
import com.u14d.commonlib.http.IResponseListener;

import java.io.IOException;

import okhttp3.Response;

public class PersonFansSeeTask extends BaseFanseeTask<PersonFansSeeReq, PersonFansSee> {
    public PersonFansSeeTask(PersonFansSeeReq req, IResponseListener<PersonFansSee> resListener) {
        super(req, resListener);
    }

    /**
     * Reads the whole body into memory as text, which consumes it so it cannot be read again, then
     * maps it with fastjson; an IOException from reading propagates.
     */
    @Override public Object convertSuccess(Response response) throws IOException {
        return JSON.parseObject(response.body().string(), PersonFansSee.class);
    }

    @Override protected String getURLPath() {
        return "/personFansSee";
    }
}
