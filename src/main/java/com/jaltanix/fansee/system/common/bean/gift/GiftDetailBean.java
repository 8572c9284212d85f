/*
 * Response bean for one gift's details: the status comes from BaseFanseeResBean, and the single
 * datas object holds the name, subtitle, body text, image address, two amount strings and several
 * flags.
 */
package com.jaltanix.fansee.system.common.bean.gift;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;

/**
 * 礼品详情
 */
public class GiftDetailBean extends BaseFanseeResBean {

    private DatasBean datas;

    /**
     * Returns null until setDatas has been called.
     */
    public DatasBean getData() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private String productName;
        private String subTitle;
        private String text;
        private String imageAddress;
        /**
         * Both amounts are kept as strings, so callers must parse them before comparing or adding
         * them.
         */
        private String score;
        private String gift_money;
        /** 兑换类型：1 金币，2 兑换码，4 金币和现金，5 现金 */
        private String convert_type;
        /** 1 热门 */
        private int isHot;
        /** "true" 已兑完 */
        private String isFinish;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public String getGift_money() {
            return gift_money;
        }

        public void setGift_money(String gift_money) {
            this.gift_money = gift_money;
        }

        public String getConvert_type() {
            return convert_type;
        }

        public void setConvert_type(String convert_type) {
            this.convert_type = convert_type;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }
    }
}
