/*
 * Adds the total page count of a list response to the BaseResponse envelope. Each subclass parses
 * the raw datas string through setDatas and keeps it in its own type.
 */
package com.jaltanix.fansee.system.network.response;

import com.u14d.commonlib.http.BaseResponse;

/**
 * 响应：{"status": "true", "datas": …, "size": n}，datas 由子类按自己的类型保存
 */
public abstract class BaseResBean extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /** 列表的总页数 */
    private int size;

    public abstract void setDatas(String datas);

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
