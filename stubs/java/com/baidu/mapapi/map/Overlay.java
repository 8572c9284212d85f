// Stand-in for the Baidu map SDK's Overlay: only the members this app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on a map; it stays in the map's list until removed or the map is cleared. */
public abstract class Overlay {

    final BaiduMap map;
    private final Bundle extraInfo;
    boolean visible = true;

    Overlay(BaiduMap map, Bundle extraInfo) {
        this.map = map;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
