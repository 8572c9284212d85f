// Stand-in for ShareSDK's onekeyshare OnekeyShare: only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes what is to be shared and offers it to no platform: show() only records the share offered
 * as {title, url, imagePath} in shown, and nothing goes over the network.
 */
public class OnekeyShare {

    public static final List<String[]> shown = Collections.synchronizedList(new ArrayList<String[]>());

    private String title;
    private String url;
    private String imagePath;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        shown.add(new String[]{title, url, imagePath});
    }
}
