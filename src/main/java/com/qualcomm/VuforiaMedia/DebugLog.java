/*
 * Sends messages to Android's log at error, warning, debug or info level, all tagged
 * "VuforiaMedia" so they can be filtered together.
 */
package com.qualcomm.VuforiaMedia;

import android.util.Log;

public class DebugLog
{
    private static final String LOGTAG = "VuforiaMedia";
    
    public static final void LOGE(String message)
    {
        Log.e(LOGTAG, message);
    }

    public static final void LOGW(String message)
    {
        Log.w(LOGTAG, message);
    }

    public static final void LOGD(String message)
    {
        Log.d(LOGTAG, message);
    }

    public static final void LOGI(String message)
    {
        Log.i(LOGTAG, message);
    }
}
