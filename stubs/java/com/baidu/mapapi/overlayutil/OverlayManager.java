// Stand-in for the Baidu map demo utility OverlayManager: only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/** A group of overlays that a subclass names; zoomToSpan shows all its markers at once. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    @Override
    public abstract boolean onMarkerClick(Marker marker);

    public abstract boolean onPolylineClick(Polyline polyline);

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (OverlayOptions options : getOverlayOptions()) {
            if (options instanceof MarkerOptions && ((MarkerOptions) options).getPosition() != null) {
                builder.include(((MarkerOptions) options).getPosition());
                any = true;
            }
        }
        if (any) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
