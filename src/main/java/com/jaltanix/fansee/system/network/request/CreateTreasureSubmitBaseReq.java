/*
 * Mutable request with nine string fields, personId, type, longt, lat, picurl, model, gold, num
 * and range, each with a getter and setter and none with a default value.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class CreateTreasureSubmitBaseReq extends BaseReqBean {
    private String personId;
    private String type;
    /**
     * longt and lat are kept as strings, so nothing here parses them or checks a range; the text
     * is stored exactly as set.
     */
    private String longt;
    private String lat;
    private String picurl;
    private String model;
    /**
     * gold and num are strings too, so a value such as "10" and one such as "abc" are accepted
     * alike; no numeric check happens in this class.
     */
    private String gold;
    private String num;
    private String range;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLongt() {
        return longt;
    }

    public void setLongt(String longt) {
        this.longt = longt;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
