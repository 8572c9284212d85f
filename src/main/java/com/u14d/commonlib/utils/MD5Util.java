/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.u14d.commonlib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public class MD5Util {

    /**
     * 字符串(UTF-8)的 MD5 值, 32 位小写十六进制
     */
    public static String getMD5String(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0–255: -1 becomes 255 → "ff", where
                // toHexString(-1) alone would give "ffffffff".
                String s = Integer.toHexString(b & 0xFF);
                // Values below 16 give one digit, e.g. 10 → "a", so a leading 0 keeps every byte
                // two characters wide.
                if (s.length() == 1) {
                    hex.append('0');
                }
                hex.append(s);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so both failures are treated as
            // unreachable.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
