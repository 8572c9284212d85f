// Stand-in for the Hyphenate IM SDK's DateUtils: only the members this app calls.
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** "HH:mm" for a time of today, "yyyy-MM-dd HH:mm" otherwise. */
    public static String getTimestampString(Date date) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        boolean today = day.format(date).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm").format(date);
    }
}
