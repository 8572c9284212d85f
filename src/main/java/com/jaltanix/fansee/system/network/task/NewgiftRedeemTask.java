/*
 * Sends a NewgiftRedeemReq to "/newgiftRedeem" and has the inherited string conversion produce a
 * NewgiftRedeem object instead of the generic response bean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.common.bean.exchange.NewgiftRedeem;
import com.jaltanix.fansee.system.network.request.NewgiftRedeemReq;
import com.u14d.commonlib.http.IResponseListener;

public class NewgiftRedeemTask extends BaseFanseeTask<NewgiftRedeemReq, NewgiftRedeem> {
    @Override protected String getURLPath() {
        return "/newgiftRedeem";
    }

    public NewgiftRedeemTask(NewgiftRedeemReq newgiftRedeemReq, IResponseListener<NewgiftRedeem> resListener) {
        super(newgiftRedeemReq, resListener);
    }

    @Override
    public Object convertSuccess(String responseData, Class resBeanClass) {
        return super.convertSuccess(responseData, NewgiftRedeem.class);
    }
}
