// Stand-in for the Baidu location SDK's BDLocation: only the members this app calls.
package com.baidu.location;

import android.location.Location;

/** One position fix, taken from an Android Location (the stand-in does no coordinate conversion). */
public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
