/*
 * Paged request combining a keyword with a personId on top of the inherited page fields; both are
 * plain strings with no validation or defaults.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqPageBean;

public class ContactSearchReq extends BaseReqPageBean {
    private String keyword;
    private String personId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
