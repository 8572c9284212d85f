// Stand-in for the Hyphenate IM SDK's EMMessageListener: only the members this app calls.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** The stand-in only ever calls onMessageReceived; the app implements all five. */
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
