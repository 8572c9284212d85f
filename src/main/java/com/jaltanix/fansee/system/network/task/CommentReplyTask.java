/*
 * Sends a CommentReplyReq to "/commentReply". The reply is decoded into a BaseFanseeResBean by the
 * unchanged convertSuccess inherited from the base task.
 */
package com.jaltanix.fansee.system.network.task;

import com.jaltanix.fansee.system.network.request.CommentReplyReq;
import com.jaltanix.fansee.system.network.response.BaseFanseeResBean;
import com.u14d.commonlib.http.IResponseListener;

public class CommentReplyTask extends BaseFanseeTask<CommentReplyReq,BaseFanseeResBean> {


    public CommentReplyTask(CommentReplyReq request, IResponseListener listener) {
        super(request, listener);
    }

    @Override
    protected String getURLPath() {
        return "/commentReply";
    }
}
