// Stand-in for ShareSDK's onekeyshare OnekeyShare: only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Takes what is to be shared and offers it to no platform: show() does nothing, and nothing goes
 * over the network.
 */
public class OnekeyShare {

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
    }
}
