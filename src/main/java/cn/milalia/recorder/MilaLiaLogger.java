/*
 * The recorder's logger: warnings with their stack trace and debug lines, under the tag MILALIA
 * that MilaliaConfig.enableDebug logs under too.
 */
package cn.milalia.recorder;

import android.util.Log;

public class MilaLiaLogger {
	private static final String TAG = "MILALIA";
	private static MilaLiaLogger instance;

	public static synchronized MilaLiaLogger getInstance() {
		if (instance == null) {
			instance = new MilaLiaLogger();
		}
		return instance;
	}

	public void w(Throwable t) {
		Log.w(TAG, t);
	}

	public void d(String message) {
		Log.d(TAG, message);
	}
}
