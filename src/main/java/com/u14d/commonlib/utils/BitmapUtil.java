/*
 * Saves a bitmap as a full-quality JPEG file and releases the bitmap held by an ImageView.
 * saveBitmap relies on FileUtils to create the directory and to close the stream, so failures come
 * back as null rather than as exceptions.
 */
package com.u14d.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * 把图片以 JPEG 存到 dir 目录下的 fileName
     *
     * @return 文件路径, 失败时为 null
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
        // A null bitmap returns null before any directory is created.
        if (bitmap == null) {
            return null;
        }
        // The result is ignored; if the directory cannot be made, the FileOutputStream constructor
        // throws and the catch returns null.
        FileUtils.makeDirs(dir);
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum; compress returning false also yields null.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            Log.e(TAG, "save bitmap to " + file + " failed", e);
            return null;
        } finally {
            // Runs on every path, including the returns inside try; close ignores null when the
            // stream was never opened.
            FileUtils.close(out);
        }
    }

    /**
     * 移除 ImageView 的图片, 并回收其中的位图
     */
    public static void recycleImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before recycling so the view does not draw a recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Skips bitmaps already recycled, so calling this twice on the same view does no harm.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
