/*
 * Mutable request pairing a personId with a feedback text; both strings are null until set and are
 * stored without trimming or length limits.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class FeedbackReq extends BaseReqBean {
    private String personId;
    private String feedback;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
