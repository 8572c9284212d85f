// Stand-in for the Hyphenate IM SDK's EMConversation: only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages between the current user and one other user, oldest first, with an unread count. */
public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    synchronized void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadMsgCount++;
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadMsgCount = 0;
    }
}
