// Stand-in for the EaseUI kit's EaseCommonUtils: only the members this app calls.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    /** The text that stands for a message in lists and notifications; all messages here are text. */
    public static String getMessageDigest(EMMessage message, Context context) {
        return message.getText();
    }
}
