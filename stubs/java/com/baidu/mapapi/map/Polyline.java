// Stand-in for the Baidu map SDK's Polyline: only the members this app calls.
package com.baidu.mapapi.map;

/** A line overlay; the app only names the type (OverlayManager.onPolylineClick) and never draws one. */
public final class Polyline extends Overlay {

    Polyline(BaiduMap map) {
        super(map, null);
    }
}
