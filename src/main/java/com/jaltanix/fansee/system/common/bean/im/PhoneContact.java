/*
 * Plain holder for one phone contact: a name, a number, a photo, a friend flag and sortLetters.
 */
package com.jaltanix.fansee.system.common.bean.im;

import android.graphics.Bitmap;

/**
 * 手机通讯录中的联系人, isAdd 表示已是好友
 */
public class PhoneContact {
    private String contactName;
    private String phoneNumber;
    /**
     * The photo is held as a Bitmap object, so it stays in memory for as long as this contact is
     * referenced.
     */
    private Bitmap contactPhoto;
    /**
     * The getter is getIsAdd, which matches setIsAdd; the flag defaults to false.
     */
    private boolean isAdd;
    private String sortLetters;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
