package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

/**
 * 产品类型列表参数
 */
public class PhotoTypeReq extends BaseReqPageBean {
}
