/*
 * Gives contact screens the unread system-message count through IMMessageCounter.
 */
package com.jaltanix.fansee.app.im.manager;

import android.content.Context;

import com.jaltanix.fansee.app.im.IMMessageCounter;

/**
 * 联系人相关的计数
 */
public class ContactManager {

    private final Context context;

    public ContactManager(Context context) {
        this.context = context;
    }

    /**
     * @return 未读的好友申请与通知(系统消息)数, 即上次从服务器得到的数
     */
    public int getUnreadMessagesCount() {
        // Each call also starts a new server query through getSystemMsgCount. That query's result
        // is posted as count events.
        return IMMessageCounter.getInstance(context).getSystemMsgCount();
    }
}
