// Stand-in for OkGo's in-memory cookie store (com.lzy.okgo.cookie.store.MemoryCookieStore): keeps the
// cookies that okhttp3 receives, per host and name, for the life of the process.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieJar {
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : received) {
            hostCookies.put(cookie.name(), cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            for (Cookie cookie : hostCookies.values()) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    valid.add(cookie);
                }
            }
        }
        return valid;
    }
}
