/*
 * Response bean for a gift list: the status fields are inherited from BaseFanseeResBean, and the
 * gifts are held as a list of nested DatasBean entries, one entry per gift.
 */
package com.jaltanix.fansee.system.common.bean.gift;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

import java.util.List;

/**
 * 礼品列表
 */
public class GiftBean extends BaseFanseeResBean {

    private List<DatasBean> datas;

    /**
     * Returns the stored list itself, or null when none has been set.
     */
    public List<DatasBean> getData() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String id;
        private String productName;
        private String imageAddress;
        /**
         * The score is held as a string, so callers must parse it before doing any arithmetic.
         */
        private String score;
        /** 兑换类型：1 金币，2 兑换码，4 金币和现金，5 现金 */
        private String convert_type;
        /**
         * Unlike the string fields, this int defaults to 0 rather than null when it is never set.
         */
        private int isCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getImageAddress() {
            return imageAddress;
        }

        public void setImageAddress(String imageAddress) {
            this.imageAddress = imageAddress;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getConvert_type() {
            return convert_type;
        }

        public void setConvert_type(String convert_type) {
            this.convert_type = convert_type;
        }

        public int getIsCode() {
            return isCode;
        }

        public void setIsCode(int isCode) {
            this.isCode = isCode;
        }
    }
}
