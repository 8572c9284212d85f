/*
 * Extends the personal treasure submission with sponsor fields for a discount, a coupon and a
 * gift, all held as strings behind plain accessors.
 */
package com.jaltanix.fansee.system.network.request;

/**
 * @description 赞助商提交宝藏参数
 */
public class CreateTreasureSubmitBrandReq extends CreateTreasureSubmitPersonReq {

    /**
     * No setter enforces the rules noted beside these fields, such as positive integers or a
     * non-empty gift name; values are stored as given, null included.
     */
    private String discount;//折扣是否存在，0是无折扣，1是有折扣。可选	
    private String discountnum;//	折扣个数，必须是正整数，不允许为空
    private String couponfull;//满多少使用
    private String couponreduce;//减多少
    private String couponnum;//	优惠券个数，必须是正整数，不允许为空
    private String giftname;//	礼品名称，不能为空
    private String giftnum;//判断是否有礼物，此处有什么类型的礼品，类型只能是整数例如1表示A类，2表示B类，

    /**
     * Every field starts null, as the only constructor is the default one and InitRequest's
     * factory for this type sets nothing.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountnum() {
        return discountnum;
    }

    public void setDiscountnum(String discountnum) {
        this.discountnum = discountnum;
    }

    public String getCouponfull() {
        return couponfull;
    }

    public void setCouponfull(String couponfull) {
        this.couponfull = couponfull;
    }

    public String getCouponreduce() {
        return couponreduce;
    }

    public void setCouponreduce(String couponreduce) {
        this.couponreduce = couponreduce;
    }

    public String getCouponnum() {
        return couponnum;
    }

    public void setCouponnum(String couponnum) {
        this.couponnum = couponnum;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(String giftnum) {
        this.giftnum = giftnum;
    }
}
