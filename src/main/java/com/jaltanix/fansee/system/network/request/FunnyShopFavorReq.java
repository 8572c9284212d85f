/*
 * Adds nothing; carries PhotoDetailReq's id, personId and contentFrom unchanged.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.PhotoDetailReq;

public class FunnyShopFavorReq extends PhotoDetailReq {
}
