/*
 * Server response bean that adds a payload holding only a log status and a message to the common
 * fields of BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.common.bean.mapsearch;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

public class ARTreasureReceive extends BaseFanseeResBean {

    private DatasBean datas;

    /**
     * Read as getData but written through setDatas; both go to the field datas.
     */
    public DatasBean getData() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so a DatasBean can be created without an enclosing response object.
     */
    public static class DatasBean {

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
}
