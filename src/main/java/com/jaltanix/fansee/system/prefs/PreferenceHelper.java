/*
 * Reads and writes single string and boolean entries in the application's default
 * SharedPreferences. It finds the Application object itself, so callers need no Context.
 */
package com.jaltanix.fansee.system.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用的偏好设置: 登录信息与各引导页是否已显示, 存在应用默认的 SharedPreferences 文件中
 */
public class PreferenceHelper {

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getString that follows already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /** 调用方不传 Context, 取当前进程的 Application */
    private static SharedPreferences getPreferences() {
        Context context;
        try {
            // Looks up the running Application by reflection on ActivityThread.currentApplication;
            // any reflection failure is rethrown as IllegalStateException.
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no current application", e);
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
