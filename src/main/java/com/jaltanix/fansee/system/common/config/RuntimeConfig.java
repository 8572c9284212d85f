/*
 * Derives the server base URL and four upload and download addresses from one base URL. The static
 * block reads the fansee.server system property once, and setServer rebuilds all five fields
 * whenever it is called.
 */
package com.jaltanix.fansee.system.common.config;

/**
 * 服务器地址：取自系统属性 fansee.server（默认本机 http://localhost:8080），上传和下载地址都在它之下
 */
public class RuntimeConfig {
    public static final String SERVER_PROPERTY = "fansee.server";

    /** 密码加盐 */
    public static final String DEFAULT_HASH_KEY = "fansee_hash_key";

    public static String SERVER_BASE_URL;
    public static String IMAGE_UPLOAD_URL;
    public static String VIDEO_UPLOAD_URL;
    public static String IMAGES_UPLOAD_URL;
    public static String IMAGES_DOWNLOAD_URL;

    static {
        setServer(System.getProperty(SERVER_PROPERTY, "http://localhost:8080"));
    }

    /**
     * @param serverBaseUrl 不以 "/" 结尾
     */
    public static void setServer(String serverBaseUrl) {
        SERVER_BASE_URL = serverBaseUrl;
        IMAGE_UPLOAD_URL = serverBaseUrl + "/uploadImage";
        VIDEO_UPLOAD_URL = serverBaseUrl + "/uploadVideo";
        IMAGES_UPLOAD_URL = serverBaseUrl + "/uploadImages";
        // Only this address ends in a slash, so an image name is appended to it directly; a base
        // URL ending in "/" would give "//images/".
        IMAGES_DOWNLOAD_URL = serverBaseUrl + "/images/";
    }
}
