/*
 * Pairs a FeedbackReq with the lowercase "/feedback" path and types the listener's result as
 * BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.FeedbackReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class FeedbackTask extends BaseFanseeTask<FeedbackReq, BaseFanseeResBean> {
    @Override protected String getURLPath() {
        return "/feedback";
    }

    public FeedbackTask(FeedbackReq feedbackReq, IResponseListener<BaseFanseeResBean> resListener) {
        // Forwards the request and listener to the base class as they are.
        super(feedbackReq, resListener);
    }
}
