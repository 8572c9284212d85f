/*
 * Sends a CommentImageReq to "/commentImage". With no convertSuccess override, the reply is parsed
 * into a BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CommentImageReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class CommentImageTask extends BaseFanseeTask<CommentImageReq,BaseFanseeResBean> {
    public CommentImageTask(CommentImageReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/commentImage";
    }
}
