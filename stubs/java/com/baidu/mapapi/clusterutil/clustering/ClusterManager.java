// Stand-in for the Baidu map demo utility ClusterManager: only the members this app calls.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Groups its items: each item joins the first cluster whose position is within 100 pixels on
 * screen at the present zoom. cluster() hands the clusters to the renderer; a zoom change
 * (as status listener of the map) clusters again.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener {

    private static final int MAX_DISTANCE_PX = 100;

    private final BaiduMap map;
    private final List<T> items = new ArrayList<T>();
    private DefaultClusterRenderer<T> renderer;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void cluster() {
        clusteredZoom = map.getMapStatus().zoom;
        List<Cluster<T>> clusters = new ArrayList<Cluster<T>>();
        List<Point> places = new ArrayList<Point>();
        for (T item : items) {
            Point p = map.getProjection().toScreenLocation(item.getPosition());
            Cluster<T> near = null;
            for (int i = 0; i < clusters.size() && near == null; i++) {
                if (Math.hypot(p.x - places.get(i).x, p.y - places.get(i).y) <= MAX_DISTANCE_PX) {
                    near = clusters.get(i);
                }
            }
            if (near == null) {
                clusters.add(new Cluster<T>(item));
                places.add(p);
            } else {
                near.add(item);
            }
        }
        if (renderer != null) {
            renderer.onClustersChanged(new HashSet<Cluster<T>>(clusters));
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }
}
