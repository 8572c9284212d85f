// Stand-in for the Baidu map demo utility Cluster: only the members this app calls.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Items close together on screen; the cluster stands at its first item's position. */
public class Cluster<T extends ClusterItem> {

    private final List<T> items = new ArrayList<T>();

    Cluster(T first) {
        items.add(first);
    }

    void add(T item) {
        items.add(item);
    }

    public LatLng getPosition() {
        return items.get(0).getPosition();
    }

    public int getSize() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }
}
