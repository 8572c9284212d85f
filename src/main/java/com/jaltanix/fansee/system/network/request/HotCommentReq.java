package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

/**
 * @description 获取乐评热词请求参数
 */
public class HotCommentReq extends BaseReqPageBean {
}
