/*
 * Sends a MoneyDetailReq to "/MoneyDetail" and forces the inherited string conversion to build a
 * MoneyDetail object.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.pay.MoneyDetail;
import com.jaltanix.fansee.system.network.request.MoneyDetailReq;
import com.u14d.commonlib.http.IResponseListener;

public class MoneyDetailTask extends BaseFanseeTask<MoneyDetailReq, MoneyDetail> {
    public MoneyDetailTask(MoneyDetailReq req, IResponseListener<MoneyDetail> resListener) {
        super(req, resListener);
    }

    @Override
    protected String getURLPath() {
        return "/MoneyDetail";
    }

    @Override
    public Object convertSuccess(String responseData, Class resBeanClass) {
        return super.convertSuccess(responseData, MoneyDetail.class);
    }
}
