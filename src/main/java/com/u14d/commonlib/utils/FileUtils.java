/*
 * Creates directories, copies files, extracts video thumbnails and closes streams quietly.
 * copyFile and BitmapUtil both use makeDirs and close, so I/O problems surface as boolean or null
 * results plus log entries rather than exceptions.
 */
package com.u14d.commonlib.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 创建目录(含上级目录)
     *
     * @return 目录存在或创建成功
     */
    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        // Checking isDirectory first lets an existing directory count as success, since mkdirs
        // returns false when it creates nothing; a plain file at this path yields false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 视频的缩略图, 取不到时为 null
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        // The platform returns null when it cannot decode a frame from the video.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 复制文件, 目标所在目录不存在时先创建
     *
     * @return 复制成功
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File to = new File(toPath);
        File parent = to.getParentFile();
        // A bare relative name has no parent, so no directory is created and the target is
        // resolved against the working directory.
        if (parent != null) {
            makeDirs(parent.getPath());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(to);
            // Copies in 8 KB chunks; len is the count actually read, so the last partial chunk is
            // written exactly.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An empty source produces an empty target and still returns true.
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + fromPath + " to " + toPath + " failed", e);
            return false;
        } finally {
            // Each stream is closed on its own; close logs its own IOException, so the second
            // close still runs.
            close(in);
            close(out);
        }
    }

    /**
     * Package-private helper that never throws; null is ignored, so callers may pass streams that
     * were never opened.
     */
    static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
