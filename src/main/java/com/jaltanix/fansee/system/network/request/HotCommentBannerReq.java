package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

/**
 * @description 获取乐评热词广告的请求参数
 */
public class HotCommentBannerReq extends BaseReqPageBean {
}
