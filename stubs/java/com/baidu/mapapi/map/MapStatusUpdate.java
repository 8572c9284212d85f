// Stand-in for the Baidu map SDK's MapStatusUpdate: only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** A change of the map status: a whole new status, a new centre, or a box to show whole. */
public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLng target;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
    }

    MapStatus applyTo(BaiduMap map) {
        MapStatus current = map.getMapStatus();
        if (status != null) {
            return status.target != null ? status : new MapStatus.Builder(status).target(current.target).build();
        }
        if (target != null) {
            return new MapStatus.Builder(current).target(target).build();
        }
        LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        float zoom = current.zoom;
        if (map.width() > 0 && map.height() > 0) {
            // the box takes at most 80 % of the view; world pixels at zoom 0, doubled per level
            double spanX = Projection.worldX(bounds.northeast.longitude, 256) - Projection.worldX(bounds.southwest.longitude, 256);
            double spanY = Projection.worldY(bounds.southwest.latitude, 256) - Projection.worldY(bounds.northeast.latitude, 256);
            double scale = Math.min(0.8 * map.width() / Math.max(spanX, 1e-9), 0.8 * map.height() / Math.max(spanY, 1e-9));
            zoom = (float) (Math.log(scale) / Math.log(2));
        }
        return new MapStatus.Builder(current).target(center).zoom(zoom).build();
    }
}
