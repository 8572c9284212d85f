// Stand-in for ShareSDK's WeChat WechatHandlerActivity: only the members this app calls.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand a message back to the app. No WeChat app is reached from the
 * stand-in, so no message ever comes: it closes at once, and the two hooks are never called by it.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
