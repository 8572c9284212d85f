// Stand-in for ShareSDK's ShareSDK: only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

/** No share platform is reached from the stand-in, so there is nothing to set up. */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
