// Stand-in for FlycoDialog's CornerUtils: only the members this app calls.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class CornerUtils {

    /**
     * A plain fill with all four corners rounded.
     */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The background of a button in a dialog's bottom row: normalColor, pressColor while pressed.
     * Position 0 rounds the bottom-left corner (the left button), 1 the bottom-right corner (the
     * button at the right end), -1 both bottom corners (a button alone in its row).
     */
    public static StateListDrawable btnSelector(float radius, int normalColor, int pressColor, int postion) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, bottomCorners(radius, pressColor, postion));
        selector.addState(new int[]{}, bottomCorners(radius, normalColor, postion));
        return selector;
    }

    private static Drawable bottomCorners(float radius, int color, int postion) {
        float left = postion == 0 || postion == -1 ? radius : 0;
        float right = postion == 1 || postion == -1 ? radius : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // top-left, top-right, bottom-right, bottom-left, each as an x and y radius
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, right, right, left, left});
        return drawable;
    }
}
