/*
 * Sends a CommentCommentReq to "/commentComment". With no convertSuccess override, replies are
 * parsed by the base task into a BaseFanseeResBean.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CommentCommentReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class CommentCommentTask extends BaseFanseeTask<CommentCommentReq,BaseFanseeResBean> {

    public CommentCommentTask(CommentCommentReq request, IResponseListener listener) {
        super(request, listener);
    }


    @Override
    protected String getURLPath() {
        return "/commentComment";
    }
}
