/*
 * Server response bean that adds a payload with a log status, a message and an address to the
 * common fields of BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.common.bean.mapsearch;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

public class ARTreasureListClick extends BaseFanseeResBean {

    private Data datas;

    /**
     * Read as getData but written through setDatas; both go to the field datas.
     */
    public Data getData() {
        return datas;
    }

    public void setDatas(Data datas) {
        this.datas = datas;
    }

    /**
     * A non-static inner class, so every Data instance belongs to an enclosing
     * ARTreasureListClick.
     */
    public class Data {

        /**
         * The field name starts with a capital letter, which is why the setter assigns it without
         * "this".
         */
        private String LogStatus;
        private String msg;
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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
