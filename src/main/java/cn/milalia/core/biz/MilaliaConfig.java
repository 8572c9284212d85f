/*
 * Holds process-wide settings in static fields and forwards selected changes to one installed
 * instance, whose empty protected hooks subclasses may override. install must run first: it stores
 * the application context that getContext returns and that VideoInfoBase reads in its constructor.
 * It also sets the instance that registerCallback, enableDebug and setAppCredentials notify;
 * before that, those calls only update the statics.
 */
package cn.milalia.core.biz;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class MilaliaConfig {
	protected static MilaliaConfig instance;
	protected static boolean debugEnabled;
	public static long timeout = 4000;
	protected static String channel;
	protected static String appKey;
	protected static String appSecret;
	protected static Context appContext;

	public static void install(Context context, MilaliaConfig config) {
		appContext = context.getApplicationContext();
		instance = config;
	}

	public static void registerCallback(Handler.Callback callback) {
		if(instance != null) {
			instance.onRegisterCallback(callback);
		}
	}

	public static Context getContext() {
		return appContext;
	}

	public static long getTimeout() {
		return timeout;
	}

	public static void enableDebug() {
		debugEnabled = true;
		if(instance != null) {
			instance.onDebugEnabled();
		}
		Log.d("MILALIA", "MILALIA exception log turns on");
	}

	public static void setTimeout(long timeout) {
		MilaliaConfig.timeout = timeout;
	}

	protected void onDebugEnabled() {
	}

	public static void setChannel(String channel) {
		MilaliaConfig.channel = channel;
	}

	/**
	 * Turns seconds into mm:ss with two-digit padding; 125 gives 02:05, and 3725 gives 62:05
	 * because minutes are not capped at 60.
	 */
	public static String formatTime(int seconds) {
		String result = "";
		int sec = seconds % 60;
		if(sec < 10) {
			result = "0" + sec;
		}else {
			result = String.valueOf(sec);
		}
		int min = seconds / 60;
		if(min < 10) {
			result = "0" + min + ":" + result;
		}else {
			result = String.valueOf(min) + ":" + result;
		}
		return result;
	}

	public static void setAppCredentials(String appKey, String appSecret) {
		MilaliaConfig.appKey = appKey;
		MilaliaConfig.appSecret = appSecret;
		if(instance != null) {
			instance.onCredentialsSet();
		}
	}

	protected void onRegisterCallback(Handler.Callback callback) {
	}

	protected void onCredentialsSet() {
	}
}
