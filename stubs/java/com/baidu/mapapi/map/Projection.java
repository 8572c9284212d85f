// Stand-in for the Baidu map SDK's Projection: only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Web Mercator with 256-pixel tiles: at zoom z the world is 256 * 2^z pixels wide. The map's
 * centre (status target) sits in the middle of the view. Rotation and overlook are not drawn.
 */
public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        double x = worldX(latLng.longitude, world) - worldX(status.target.longitude, world);
        double y = worldY(latLng.latitude, world) - worldY(status.target.latitude, world);
        return new Point((int) Math.round(x + map.width() / 2.0), (int) Math.round(y + map.height() / 2.0));
    }

    LatLng fromScreenLocation(float screenX, float screenY) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        double x = worldX(status.target.longitude, world) + screenX - map.width() / 2.0;
        double y = worldY(status.target.latitude, world) + screenY - map.height() / 2.0;
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    static double worldY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
