/*
 * Sends a SendSmsReq to the "/SendSms" path and turns a successful reply body into a SendSms
 * object instead of the base response bean.
 */
package com.jaltanix.fansee.system.network.task;

import com.alibaba.fastjson.JSON;
import com.jaltanix.fansee.system.common.bean.sms.SendSms;
import com.jaltanix.fansee.system.network.request.SendSmsReq;
import com.u14d.commonlib.http.IResponseListener;

public class SendSmsTask extends BaseFanseeTask<SendSmsReq, SendSms> {

    @Override
    protected String getURLPath() {
        return "/SendSms";
    }

    public SendSmsTask(SendSmsReq request, IResponseListener responseListener) {
        super(request, responseListener);
    }

    /**
     * Ignores the classType argument and parses the content with fastjson straight into SendSms.
     */
    @Override
    public Object convertSuccess(String content, Class classType) {
        return JSON.parseObject(content, SendSms.class);
    }
}
