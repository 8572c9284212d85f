// Stand-in for the Baidu map SDK's UiSettings: only the members this app calls.
package com.baidu.mapapi.map;

/** Which gestures the map answers. The stand-in map knows one gesture, the one-finger drag that pans. */
public final class UiSettings {

    boolean scrollGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    /** No pinch zoom in the stand-in. */
    public void setZoomGesturesEnabled(boolean enabled) {
    }

    /** No compass in the stand-in. */
    public void setCompassEnabled(boolean enabled) {
    }
}
