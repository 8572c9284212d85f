/*
 * Holds phone and type, both set once by the constructor and exposed only through getters; any
 * type string is accepted here unchecked.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class SendSmsReq extends BaseReqBean {
    private String phone;
    private String type;

    /**
     * @param type "register" 注册，"forget" 忘记密码
     */
    public SendSmsReq(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }
}
