package com.jaltanix.fansee.system.common.config;

import android.os.Environment;

/**
 * SD 卡上的目录（不以 "/" 结尾）
 */
public class SystemConfig {
    /** 临时文件：压缩、裁剪后的图片 */
    public static final String TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/fansee/temp";
    /** 图片 */
    public static final String PICTURE_PATH = Environment.getExternalStorageDirectory().getPath() + "/fansee/picture";
}
