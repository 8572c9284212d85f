package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

/**
 * @description 品牌搜索热词
 */
public class BrandsHotKeywordReq extends BaseReqPageBean {
}
