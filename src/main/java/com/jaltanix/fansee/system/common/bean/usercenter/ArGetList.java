/*
 * Response listing the user's coupons: datas is a list of DatasBean, each with an int usage flag,
 * a redeem code, a time and three title strings for the left, upper-right and lower-right
 * positions.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

import java.util.List;

/**
 * 我的优惠券
 */
public class ArGetList extends BaseFanseeResBean {

    /**
     * Null until setDatas runs; getData returns this same list object, not a copy.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getData() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /** 1 已使用 */
        private int rcuse;
        private String redeemcode;
        /**
         * The time is kept as text and is not parsed or checked here.
         */
        private String time;
        /**
         * The three title fields are independent strings; none is required, and any of them can be
         * null.
         */
        private String titleleft;
        private String titlerightup;
        private String titlerightdown;

        /**
         * An unset value reads as 0; only 1 is described, meaning used, so test rcuse == 1 rather
         * than rcuse != 0.
         */
        public int getRcuse() {
            return rcuse;
        }

        public void setRcuse(int rcuse) {
            this.rcuse = rcuse;
        }

        public String getRedeemcode() {
            return redeemcode;
        }

        public void setRedeemcode(String redeemcode) {
            this.redeemcode = redeemcode;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitleleft() {
            return titleleft;
        }

        public void setTitleleft(String titleleft) {
            this.titleleft = titleleft;
        }

        public String getTitlerightup() {
            return titlerightup;
        }

        public void setTitlerightup(String titlerightup) {
            this.titlerightup = titlerightup;
        }

        public String getTitlerightdown() {
            return titlerightdown;
        }

        public void setTitlerightdown(String titlerightdown) {
            this.titlerightdown = titlerightdown;
        }
    }
}
