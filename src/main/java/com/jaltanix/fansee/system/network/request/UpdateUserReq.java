/*
 * Holds a person id with a nickname and contact name, phone and address, all set once in the
 * constructor. It does not extend BaseReqBean and offers no accessors.
 */
package com.jaltanix.fansee.system.network.request;

public class UpdateUserReq {
    private String personId;
    private String nickname;
    private String contactname;
    private String contactphone;
    private String contactaddress;

    public UpdateUserReq(String personId,String nickname,String contactname,String contactphone,
                         String contactaddress){
        this.personId = personId;
        this.nickname = nickname;
        this.contactname = contactname;
        this.contactphone = contactphone;
        this.contactaddress = contactaddress;
    }
}
