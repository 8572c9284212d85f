/*
 * Reuses PersonSignReq unchanged, so it sends the same single person id under its own request
 * type.
 */
package com.jaltanix.fansee.system.network.request;

/**
 * 时间轴发起人访问
 */
public class PersonWhenSignReq extends PersonSignReq {
    public PersonWhenSignReq(String personId) {
        super(personId);
    }

    @Override
    public String getPersonId() {
        return super.getPersonId();
    }


}
