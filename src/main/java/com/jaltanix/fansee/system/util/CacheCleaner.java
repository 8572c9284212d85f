package com.jaltanix.fansee.system.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存: 内部与外部缓存目录下的全部文件(图片缓存等), 登录信息与设置不受影响
 */
public class CacheCleaner {

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
