// Stand-in for the EaseUI kit's EaseConstant: only the members this app calls.
package com.hyphenate.easeui;

/** Argument keys of EaseChatFragment. The stand-in knows single (one-to-one) chats only. */
public class EaseConstant {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
}
