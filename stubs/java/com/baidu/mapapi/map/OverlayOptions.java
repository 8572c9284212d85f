// Stand-in for the Baidu map SDK's OverlayOptions: only the members this app calls.
package com.baidu.mapapi.map;

/** What an overlay is made from; the map turns it into an Overlay. */
public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
