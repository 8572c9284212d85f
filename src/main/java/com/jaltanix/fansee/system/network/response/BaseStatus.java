/*
 * Holds a login status string and a message as a serializable pair. The setter writes the
 * capitalised field LogStatus, and the getter reads the same field.
 */
package com.jaltanix.fansee.system.network.response;

import java.io.Serializable;

public class BaseStatus implements Serializable{
    private String LogStatus;
    private String msg;

    public String getLogStatus() {
        return LogStatus;
    }

    public void setLogStatus(String logStatus) {
        LogStatus = logStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
