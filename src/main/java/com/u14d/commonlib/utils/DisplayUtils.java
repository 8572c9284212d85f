/*
 * Caches the screen's display metrics in static fields and converts dp to pixels. init fills the
 * cache, dip2px fills it lazily on first use, and getScreenSize reads fresh metrics on each call.
 */
package com.u14d.commonlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DisplayUtils {

    /** init 记录的屏幕信息 */
    public static DisplayMetrics mDisplayMetrics;
    /**
     * Copied once in init; they do not change after rotation until init runs again.
     */
    public static int widthPixels;
    public static int heightPixels;

    /**
     * 记录屏幕分辨率(应用启动时调用)
     */
    public static void init(Context context) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        widthPixels = mDisplayMetrics.widthPixels;
        heightPixels = mDisplayMetrics.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        if (mDisplayMetrics == null) {
            init(context);
        }
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.5 gives 15.5 → 15,
        // and 3 dp at 2.75 gives 8.25 + 0.5 = 8.75 → 8.
        return (int) (dpValue * mDisplayMetrics.density + 0.5f);
    }

    /**
     * @return {宽, 高}(px)
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
