/*
 * Brand shop details: the name, the address and two separate phone fields, all stored as plain
 * strings.
 */
package com.jaltanix.fansee.system.common.bean.usercenter;

/**
 * 品牌店铺资料
 */
public class SelectBrand {
    private String brandshopname;
    private String brandshopaddress;
    /**
     * Two phone fields, tel and phone, are kept side by side; neither is checked or formatted
     * here.
     */
    private String brandshoptel;
    private String brandshopphone;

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
