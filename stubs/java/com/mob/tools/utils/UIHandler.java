/*
 * Stand-in for MobTools' UI handler (com.mob.tools.utils.UIHandler): delivers a message with the
 * given what to the callback on the main thread, now or after a delay.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

	public static void sendEmptyMessage(int what, Handler.Callback callback) {
		sendEmptyMessageDelayed(what, 0, callback);
	}

	public static void sendEmptyMessageDelayed(int what, long delay, Handler.Callback callback) {
		new Handler(Looper.getMainLooper(), callback).sendEmptyMessageDelayed(what, delay);
	}
}
