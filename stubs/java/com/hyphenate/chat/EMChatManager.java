// Stand-in for the Hyphenate IM SDK's EMChatManager: only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of every user, in memory, keyed by the other user's name. A sent message goes
 * into the sender's conversation as read and into the receiver's as unread; when the receiver is
 * the current user, the message listeners get it through onMessageReceived.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The current user's conversations; the map is live, so iterate it synchronized on it. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    /** The current user's conversation with username, or null when they have none. */
    public EMConversation getConversation(String username) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            return conversations.get(username);
        }
    }

    public void deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            conversations.remove(username);
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        if (!to.equals(from)) {
            conversation(from, to).addMessage(message, false);
        }
        conversation(to, from).addMessage(message, true);
        if (to.equals(EMClient.getInstance().getCurrentUser())) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> conversations = conversationsOf(owner);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(other);
            if (conversation == null) {
                conversation = new EMConversation();
                conversations.put(other, conversation);
            }
            return conversation;
        }
    }
}
