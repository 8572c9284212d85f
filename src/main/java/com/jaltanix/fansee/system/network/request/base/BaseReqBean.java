/*
 * Serves as the common base for request beans. It adds a token, a timestamp, a version and a hash
 * to every request. The time and version getters write their field on each call, so serializing
 * through the getters always produces a fresh timestamp and the fixed version.
 */
package com.jaltanix.fansee.system.network.request.base;

import com.u14d.commonlib.http.BaseRequest;

import java.io.Serializable;

public class BaseReqBean extends BaseRequest implements Serializable{
    private static final long serialVersionUID = 6108724292649118670L;

    /**
     * Starts as a fixed default string until setToken replaces it.
     */
    private String token = "testToken";
    private String time;
    private String version;
    private String hash;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        // Overwrites the field with the current epoch milliseconds on every call. Two
        // serializations of the same request therefore carry different times.
        time = String.valueOf(System.currentTimeMillis());
        return time;
    }

    public String getVersion() {
        // Always resets the field to "3.0" before returning it, so the version sent never comes
        // from anywhere else.
        version = "3.0";
        return version;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

}
