// Stand-in for the Baidu map SDK's SDKInitializer: only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/** The stand-in map needs no engine, key or native library, so there is nothing to set up. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
