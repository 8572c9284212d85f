/*
 * Holds a type number and an id string exchanged with Unity, filled either through the
 * two-argument constructor or through the no-argument constructor plus setters.
 */
package com.jaltanix.fansee.app.scan.bean;

/** 和Unity交互的Bean
 */
public class UnityBridgeBean {
    /* 与Unity交互的类型 */
    private int fanseetype;
    /* 与Unity交互的Id */
    private String commonid;

    /**
     * Leaves fanseetype at 0 and commonid null until the setters run.
     */
    public UnityBridgeBean() {
    }

    public UnityBridgeBean(int fanseetype, String commonid) {
        this.fanseetype = fanseetype;
        this.commonid = commonid;
    }

    public int getFanseetype() {
        return fanseetype;
    }

    public void setFanseetype(int fanseetype) {
        this.fanseetype = fanseetype;
    }

    public String getCommonid() {
        return commonid;
    }

    public void setCommonid(String commonid) {
        this.commonid = commonid;
    }
}
