/*
 * Null-tolerant emptiness checks and an 11-digit mobile number check.
 */
package com.u14d.commonlib.utils.string;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 11 位手机号: 1 开头, 第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Whitespace counts as content: " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, e.g. 13812345678 passes while +8613812345678 or a
        // 12-digit number fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
