/*
 * Paged request type with no fields of its own.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class GiftTitleReq extends BaseReqPageBean{
}
