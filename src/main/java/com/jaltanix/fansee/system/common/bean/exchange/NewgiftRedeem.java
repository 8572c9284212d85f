/*
 * Response bean for a gift redemption: the outer status comes from BaseFanseeResBean and the
 * payload from the nested DatasBean. The payload also extends BaseStatus, so it carries its own
 * status next to the payment fields.
 */
package com.jaltanix.fansee.system.common.bean.exchange;

import com.jaltanix.fansee.system.common.bean.pay.WeChatPayApi;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.response.BaseStatus;

/**
 * 兑换礼品：LogStatus 为 "1" 时成功，否则 msg 说明原因；需要支付时带有支付宝订单或微信支付参数
 */
public class NewgiftRedeem extends BaseFanseeResBean {

    private DatasBean datas;

    /**
     * The getter is named getData while the setter is setDatas; both work on the same datas field,
     * which stays null until it is set.
     */
    public DatasBean getData() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean extends BaseStatus {
        private String alipay;
        private WeChatPayApi.DatasBean wechat;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public WeChatPayApi.DatasBean getWechat() {
            return wechat;
        }

        public void setWechat(WeChatPayApi.DatasBean wechat) {
            this.wechat = wechat;
        }
    }
}
