/*
 * Response to an Alipay order request: the common response fields come from BaseFanseeResBean, and
 * the nested DatasBean adds one string, data, to the status fields it inherits from BaseStatus.
 */
package com.jaltanix.fansee.system.common.bean.pay;

import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.jaltanix.fansee.system.network.response.BaseStatus;

/**
 * 支付宝下单：LogStatus 为 "1" 时 data 是订单信息
 */
public class AliPayApi extends BaseFanseeResBean {

    private DatasBean datas;

    /**
     * Returns the field that setDatas writes, so it is null until that setter has run.
     */
    public DatasBean getData() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean extends BaseStatus {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
