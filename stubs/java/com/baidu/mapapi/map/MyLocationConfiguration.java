// Stand-in for the Baidu map SDK's MyLocationConfiguration: only the members this app calls.
package com.baidu.mapapi.map;

/** How the user's own position is shown: the mode, whether the heading counts, and its image. */
public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
