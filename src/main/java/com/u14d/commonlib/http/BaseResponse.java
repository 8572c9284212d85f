/*
 * A serializable response envelope holding the status, code and msg shared by every response type,
 * plus an abstract getDatas for the payload.
 */
package com.u14d.commonlib.http;

import java.io.Serializable;

/**
 * 响应的外层：status 为 "true" 时是成功，否则 code 和 msg 说明拒绝的原因
 */
public abstract class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    private int code;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Each concrete response supplies its payload through this getter.
     */
    public abstract String getDatas();
}
