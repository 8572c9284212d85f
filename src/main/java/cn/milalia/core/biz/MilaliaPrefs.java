/*
 * Lazily created singleton that reads and writes user, token, encoder and video-id settings in
 * store, opened once under the domain MILALIA. Only the Context from the first getInstance call
 * is used; later ones are ignored. Every accessor is a direct put or get on store under a fixed
 * key, so those key strings form the persistent format.
 */
package cn.milalia.core.biz;

import android.content.Context;
import android.os.SystemClock;

import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;

public class MilaliaPrefs {

	private SharePrefrenceHelper store;
	private static MilaliaPrefs instance;

	private MilaliaPrefs(Context context, String domain) {
		store = new SharePrefrenceHelper(context);
		store.open(domain, 1);
	}

	public static MilaliaPrefs getInstance(Context context) {
		if(instance == null) {
			instance = new MilaliaPrefs(context, "MILALIA");
		}
		return instance;
	}

	public void setUserId(String userId) {
		store.putString("userid", userId);
	}

	public String getUserId() {
		return store.getString("userid");
	}

	public void setAuthToken(String authToken) {
		store.putString("authToken", authToken);
	}

	public String getAuthToken() {
		return store.getString("authToken");
	}

	public void setEncoderBitRate(int bitRate) {
		store.putInt("encoderBitRate", bitRate);
	}

	public int getEncoderBitRate() {
		return store.getInt("encoderBitRate");
	}

	public void setEncoderDefaultBitRate(int bitRate) {
		store.putInt("encoderDefaultBitRate", bitRate);
	}

	public int getEncoderDefaultBitRate() {
		return store.getInt("encoderDefaultBitRate");
	}

	public void setNickname(String nickname) {
		store.putString("nickname", nickname);
	}

	public String getNickname() {
		return store.getString("nickname");
	}

	public void setPassword(String password) {
		store.putString("password", password);
	}

	public String getPassword() {
		return store.getString("password");
	}

	public void setSignInUser(HashMap<String, Object> user) {
		store.put("signInUser", user);
	}

	public HashMap<String, Object> getSignInUser() {
		return (HashMap<String, Object>) store.get("signInUser");
	}

	public void setToken(String token) {
		store.putString("token", token);
	}

	public String getToken() {
		return store.getString("token");
	}

	/**
	 * Removes the sign-in data but keeps token, the encoder settings and the video counter.
	 */
	public void clearUser() {
		store.remove("authToken");
		store.remove("userid");
		store.remove("signInUser");
		store.remove("nickname");
		store.remove("password");
	}

	/**
	 * Returns the stored counter plus one and saves it. On first use the counter is seeded from
	 * wall-clock time minus uptime, roughly the boot time in milliseconds; a seed of 1000 yields
	 * 1001, then 1002.
	 */
	public long nextVideoId() {
		long id = store.getLong("videoId");
		if(id == 0) {
			id = Math.abs(System.currentTimeMillis() - SystemClock.uptimeMillis());
		}
		long result = id + 1;
		store.putLong("videoId", result);
		return result;
	}

}
