// Stand-in for the EaseUI kit's EaseSmileUtils: only the members this app calls.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    /** The stand-in has no emoticon images, so the text stays as it is. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
