/*
 * Sends a CommentFavorReq to "/commentFavor". The reply becomes a BaseFanseeResBean because this
 * class keeps the base task's parsing.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CommentFavorReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class CommentFavorTask extends BaseFanseeTask<CommentFavorReq,BaseFanseeResBean> {


    public CommentFavorTask(CommentFavorReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/commentFavor";
    }
}
