/*
 * Empties the internal cache directory, the external cache directory and the
 * SystemConfig.TEMP_PATH directory by deleting everything inside them recursively, while the three
 * directories themselves stay.
 */
package com.jaltanix.fansee.system.util;

import android.content.Context;

import com.jaltanix.fansee.system.common.config.SystemConfig;

import java.io.File;

/**
 * 清除应用缓存: 内部与外部缓存目录(图片缓存等)及 SD 卡临时目录(压缩、裁剪后的图片)下的全部文件, 登录信息与设置不受影响
 */
public class CacheCleaner {

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(SystemConfig.TEMP_PATH));
    }

    private static void deleteContents(File dir) {
        // The walk stops here for a null directory, which getExternalCacheDir returns when
        // external storage is unavailable, and for a path that listFiles cannot list.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The contents go first because File.delete only removes an empty directory.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
