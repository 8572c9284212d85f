/*
 * Bean for the AR treasure list query; its public string fields are set by the constructor, whose
 * lon argument lands in longt.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class ARTreasureListReq extends BaseReqBean{

    public String longt;//寻宝人员的经度
    public String lat;//寻宝人员的纬度
    public String arnum;//获取宝藏信息的数量
    public String needdistance;//全部或附近寻宝，0为附近寻宝，1为全部寻宝

    public ARTreasureListReq(String lon, String lat, String arnum, String needdistance) {
        super();
        this.longt = lon;
        this.lat = lat;
        this.arnum = arnum;
        this.needdistance = needdistance;
    }
}
