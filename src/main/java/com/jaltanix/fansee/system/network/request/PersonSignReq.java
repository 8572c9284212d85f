/*
 * Carries a single person id that is fixed at construction, since the class offers a getter but no
 * setter.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class PersonSignReq extends BaseReqBean {

    private String personId;

    public PersonSignReq(String personId){
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }
}
