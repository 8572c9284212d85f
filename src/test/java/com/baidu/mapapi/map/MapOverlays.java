package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** For tests and the start: the overlays that a map stand-in shows. */
public class MapOverlays {
    public static List<Overlay> of(MapView mapView) {
        return new ArrayList<Overlay>(mapView.getMap().overlays);
    }
}
