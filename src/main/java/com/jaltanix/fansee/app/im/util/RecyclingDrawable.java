/*
 * A BitmapDrawable that counts the views showing it and recycles its bitmap once the count falls
 * to zero after it has been shown at least once.
 */
package com.jaltanix.fansee.app.im.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录显示次数的 BitmapDrawable: 显示过、且已不再被任何 RecyclingImageView 显示时回收其 Bitmap
 */
public class RecyclingDrawable extends BitmapDrawable {

    private int displayCount = 0;

    private boolean hasBeenDisplayed;

    public RecyclingDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * @param isDisplayed true 开始显示, false 不再显示
     */
    public synchronized void setIsDisplayed(boolean isDisplayed) {
        if (isDisplayed) {
            displayCount++;
            hasBeenDisplayed = true;
        } else {
            displayCount--;
        }
        Bitmap bitmap = getBitmap();
        // hasBeenDisplayed keeps a never-shown bitmap from being recycled. For example, two shows
        // and two hides go 1, 2, 1, 0 and recycle on the last hide. A recycled drawable can no
        // longer be drawn.
        if (displayCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
