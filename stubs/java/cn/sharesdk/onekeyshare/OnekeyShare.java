// Stand-in for ShareSDK's onekeyshare OnekeyShare: only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Collects what is to be shared; show() records it (in shown, one map of the set values per
 * share) instead of offering the share platforms. Nothing goes over the network.
 */
public class OnekeyShare {

    public static final List<HashMap<String, Object>> shown = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        shown.add(new HashMap<String, Object>(params));
    }
}
