/*
 * Carries a person id and four brand-shop details (name, address, tel and phone). All of them are
 * plain strings that are set together in the constructor and can each be replaced afterwards
 * through its setter.
 */
package com.jaltanix.fansee.system.network.request;

import com.jaltanix.fansee.system.network.request.base.BaseReqBean;

public class UpdateBrandReq extends  BaseReqBean{
    private String personId;
    private String brandshopname;
    private String brandshopaddress;
    private String brandshoptel;
    private String brandshopphone;

    /**
     * Every parameter is a String, so passing the arguments in the wrong order still compiles and
     * silently puts values in the wrong fields. The order is id, shop name, address, tel, then
     * phone, and callers must keep it when the list changes.
     */
    public UpdateBrandReq(String personId,String brandshopname,String brandshopaddress,String brandshoptel,
                          String brandshopphone){
        this.personId = personId;
        this.brandshopname = brandshopname;
        this.brandshopaddress = brandshopaddress;
        this.brandshoptel = brandshoptel;
        this.brandshopphone = brandshopphone;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getBrandshopname() {
        return brandshopname;
    }

    public void setBrandshopname(String brandshopname) {
        this.brandshopname = brandshopname;
    }

    public String getBrandshopaddress() {
        return brandshopaddress;
    }

    public void setBrandshopaddress(String brandshopaddress) {
        this.brandshopaddress = brandshopaddress;
    }

    public String getBrandshoptel() {
        return brandshoptel;
    }

    public void setBrandshoptel(String brandshoptel) {
        this.brandshoptel = brandshoptel;
    }

    public String getBrandshopphone() {
        return brandshopphone;
    }

    public void setBrandshopphone(String brandshopphone) {
        this.brandshopphone = brandshopphone;
    }
}
