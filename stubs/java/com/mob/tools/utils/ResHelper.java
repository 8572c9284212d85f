/*
 * Stand-in for MobTools' resource helper (com.mob.tools.utils.ResHelper): looks up the app's resources by name
 * (0 when there is none), makes cache folders, converts dip and reads the screen width.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class ResHelper {

	/** The folder of that name in the app's cache, made if missing. */
	public static String getCachePath(Context context, String folder) {
		File dir = new File(context.getCacheDir(), folder);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getImageCachePath(Context context) {
		return getCachePath(context, "images");
	}

	public static long parseLong(String value) {
		return Long.parseLong(value);
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStyleRes(Context context, String name) {
		return getRes(context, "style", name);
	}

	public static int getBitmapRes(Context context, String name) {
		return getRes(context, "drawable", name);
	}

	public static int getStringRes(Context context, String name) {
		return getRes(context, "string", name);
	}

	private static int getRes(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
