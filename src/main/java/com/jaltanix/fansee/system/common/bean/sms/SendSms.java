/*
 * Response to a request for an SMS verification code; its payload type, DatasBean, is declared but
 * adds no fields of its own.
 */
package com.jaltanix.fansee.system.common.bean.sms;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.response.BaseStatus;

/**
 * 短信验证码：LogStatus 为 "0" 时没有发送，msg 说明原因；验证码只发到手机，不在响应里
 */
public class SendSms extends BaseFanseeResBean {

    private DatasBean datas;

    public DatasBean getData() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Everything that can be read from this payload is inherited from BaseStatus.
     */
    public static class DatasBean extends BaseStatus {
    }
}
