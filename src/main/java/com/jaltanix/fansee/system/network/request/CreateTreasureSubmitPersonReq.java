package com.jaltanix.fansee.system.network.request;

/**
 * @description 普通用户创建宝藏接口参数
 */
public class CreateTreasureSubmitPersonReq extends CreateTreasureSubmitBaseReq {
}
