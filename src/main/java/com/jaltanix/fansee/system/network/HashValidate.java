/*
 * Computes a lowercase hex MD5 signature: parameter values sorted by key, joined without
 * separators, then the key appended, hashed as UTF-8 bytes.
 */
package com.jaltanix.fansee.system.network;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 校验参数正确性的实现方法
 */
public class HashValidate {
	public static String getHash(Map<String, String> params, String key) throws IOException {
		// 按键排序后依次拼接参数值，再拼接 key，计算 MD5
		Set<Map.Entry<String, String>> entries = new TreeMap<>(params).entrySet();
		StringBuilder contents = new StringBuilder();
		for (Map.Entry<String, String> entry : entries) {
			contents.append(entry.getValue());
		}
		contents.append(key);
		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(contents.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		StringBuilder hash = new StringBuilder();
		for (int offset = 0; offset < digest.length; offset++) {
			String hex = Integer.toHexString(digest[offset] & 0xFF);
			// Pads single-digit bytes, e.g. 0x0A gives 0a, keeping the result 32 characters.
			if (hex.length() == 1)
				hash.append("0");
			hash.append(hex);
		}
		return hash.toString();
	}
}
