/*
 * Baidu map marker for one task location that also works as a cluster item. The constructor sets
 * its position and builds its icon from the task's cached bitmap. The same object can be added as
 * marker options or passed to the clustering code, which calls getBitmapDescriptor.
 */
package com.jaltanix.fansee.system.common.bean.task;

import android.content.Context;
import android.widget.ImageView;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 任务地图上的一个点：聚合时是 ClusterItem，缩放到全部任务时是 OverlayOptions
 */
public class MyClusterItem extends MarkerOptions implements ClusterItem {
    private Context context;
    private TaskItem taskItem;

    public MyClusterItem(Context context, LatLng latLng, TaskItem taskItem) {
        this.context = context;
        // Both context and taskItem must be assigned before icon(...) runs, because
        // getBitmapDescriptor reads both of them.
        this.taskItem = taskItem;
        position(latLng);
        icon(getBitmapDescriptor());
    }

    public TaskItem getTaskItem() {
        return taskItem;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // 任务列表里已加载的任务图片
        ImageView imageView = new ImageView(context);
        // Both null checks are needed; with no cached bitmap the ImageView stays empty and the
        // icon is a blank view rather than an error.
        if (taskItem.getCachedBitmap() != null && taskItem.getCachedBitmap().getBitmap() != null) {
            imageView.setImageBitmap(taskItem.getCachedBitmap().getBitmap());
        }
        // Renders the ImageView into a new descriptor on every call; nothing is cached here.
        return BitmapDescriptorFactory.fromView(imageView);
    }
}
