// Stand-in for the Baidu map demo utility DefaultClusterRenderer: only the members this app calls.
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Puts one marker per cluster at the cluster's position: a single item shows its own image,
 * a bigger cluster a round badge with its size. Markers of the former clusters are removed.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private final Context context;
    private final BaiduMap map;
    private final List<Overlay> markers = new ArrayList<Overlay>();

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Overlay marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            BitmapDescriptor icon = cluster.getSize() == 1 ? cluster.getItems().get(0).getBitmapDescriptor() : sizeBadge(cluster.getSize());
            markers.add(map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon)));
        }
    }

    private BitmapDescriptor sizeBadge(int size) {
        TextView badge = new TextView(context);
        int side = Math.round(40 * context.getResources().getDisplayMetrics().density);
        badge.setMinWidth(side);
        badge.setMinHeight(side);
        badge.setGravity(Gravity.CENTER);
        badge.setTextColor(Color.WHITE);
        badge.setText(String.valueOf(size));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        badge.setBackground(circle);
        return BitmapDescriptorFactory.fromView(badge);
    }
}
