// Stand-in for the Baidu map demo utility ClusterItem: only the members this app calls.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/** One point that a ClusterManager groups; a cluster of one shows the item's own image. */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
