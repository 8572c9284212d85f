/*
 * Adds pageIndex and pageSize to BaseReqBean for the list requests that extend it.
 */
package com.jaltanix.fansee.system.network.request.base;

/**
 * 分页请求
 */
public class BaseReqPageBean extends BaseReqBean {
    /**
     * Both page values are strings, so nothing here parses them or rejects zero or negative text.
     */
    private String pageIndex;
    private String pageSize;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
