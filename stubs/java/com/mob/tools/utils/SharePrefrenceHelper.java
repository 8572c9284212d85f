/*
 * Stand-in for MobTools' preferences helper (com.mob.tools.utils.SharePrefrenceHelper): one
 * SharedPreferences file per name and version; objects are kept Java-serialized as Base64 text.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharePrefrenceHelper {
	private final Context context;
	private SharedPreferences prefs;

	public SharePrefrenceHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public void open(String name, int version) {
		prefs = context.getSharedPreferences(name + "_" + version, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void put(String key, Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	/** The object put under key, or null. */
	public Object get(String key) {
		String text = getString(key);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			Object value = in.readObject();
			in.close();
			return value;
		} catch (Exception e) {
			throw new IllegalStateException(key, e);
		}
	}

	public void remove(String key) {
		prefs.edit().remove(key).apply();
	}
}
