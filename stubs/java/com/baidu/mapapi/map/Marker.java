// Stand-in for the Baidu map SDK's Marker: only the members this app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** A point overlay with an image; the image's bottom centre sits on the position. */
public final class Marker extends Overlay {

    private final LatLng position;
    final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
        super(map, extraInfo);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
