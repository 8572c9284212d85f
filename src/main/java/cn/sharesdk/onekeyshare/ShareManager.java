package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * One-call share through OnekeyShare. Type 0 shares a link (url) with the text; type 1 also
 * shares the local image at filePath.
 */
public class ShareManager {

    private static ShareManager instance;

    public static synchronized ShareManager Instance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void showShare(Context context, int type, String url, String filePath, String text) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(text);
        oks.setTitleUrl(url);
        oks.setText(text);
        if (type == 1) {
            oks.setImagePath(filePath);
        }
        oks.setUrl(url);
        oks.show(context);
    }
}
