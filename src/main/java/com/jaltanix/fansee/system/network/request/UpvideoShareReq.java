/*
 * Holds id, personId, content and contentFrom, all given to the constructor and exposed only
 * through getters.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class UpvideoShareReq extends BaseReqBean {
    private String id;
    private String personId;
    private String content;
    private String contentFrom;

    /**
     * Arguments are stored in the order given, without checks; since there are no setters, a
     * changed value needs a new instance.
     */
    public UpvideoShareReq(String id, String personId, String content, String contentFrom) {
        this.id = id;
        this.personId = personId;
        this.content = content;
        this.contentFrom = contentFrom;
    }

    public String getId() {
        return id;
    }

    public String getPersonId() {
        return personId;
    }

    public String getContent() {
        return content;
    }

    public String getContentFrom() {
        return contentFrom;
    }
}
