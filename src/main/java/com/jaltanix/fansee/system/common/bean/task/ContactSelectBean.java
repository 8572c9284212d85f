/*
 * Pairs a ContactBean with a chosen flag, so a list of contacts can track which entries are
 * ticked.
 */
package com.jaltanix.fansee.system.common.bean.task;

import com.jaltanix.fansee.system.common.bean.im.ContactBean;

/**
 * 可勾选的联系人
 */
public class ContactSelectBean {
    private ContactBean contactBean;
    /**
     * Primitive boolean, so a contact starts unticked until setIsChoosed(true) is called.
     */
    private boolean isChoosed;

    public ContactBean getContactBean() {
        return contactBean;
    }

    public void setContactBean(ContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
}
