/*
 * Colours the status bar on Lollipop and later, after darkening the requested colour toward black
 * by the given alpha. The DrawerLayout variant applies the same blended colour both to the window
 * and to the drawer's own status-bar background so the two match.
 */
package com.u14d.commonlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色(Android 5.0 起)
 */
public class StatusBarUtil {

    /**
     * @param color          状态栏颜色
     * @param statusBarAlpha 叠加的黑色透明度, 0 为原色, 255 为黑色
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Window.setStatusBarColor exists only from API 21, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would ignore the colour, and the window must draw system bar
        // backgrounds for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * 含 DrawerLayout 的页面: 状态栏与 DrawerLayout 自绘的状态栏背景同色
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int statusBarAlpha) {
        setColor(activity, color, statusBarAlpha);
        // Uses the same blend as setColor, so the drawer's background and the window bar show the
        // same colour.
        drawerLayout.setStatusBarBackgroundColor(calculateStatusColor(color, statusBarAlpha));
    }

    private static int calculateStatusColor(int color, int alpha) {
        // a is the share of the original colour kept: alpha 0 keeps all of it, 255 gives black.
        // For alpha 51, a = 0.8 and red 200 becomes 200 × 0.8 + 0.5 = 160.5 → 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The input colour's own alpha is dropped; Color.rgb always returns an opaque colour.
        return Color.rgb(red, green, blue);
    }
}
