/*
 * Shows the tasks passed in the launching intent as clustered markers on a Baidu map and opens a
 * paged dialog of a cluster's tasks when its marker is tapped. initView reads the task list and
 * creates the cluster manager, which is tied to map status changes and to a custom renderer. Once
 * the map has loaded, addMarkers turns each task with coordinates into a cluster item, clusters
 * them and zooms to fit, and then the map is centered on the first item. The renderer copies each
 * new cluster set into the activity's clusters field, and the marker click handler searches that
 * field to find the tapped cluster.
 */
package com.jaltanix.fansee.app.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.task.adapter.TaskItemPagerAdapter;
import com.jaltanix.fansee.system.common.bean.task.MyClusterItem;
import com.jaltanix.fansee.system.common.bean.task.TaskItem;
import com.jaltanix.fansee.system.map.BMBaseActivity;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.flyco.dialog.widget.base.BaseDialog;
import com.u14d.commonlib.utils.LogCat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TaskMapActivity extends BMBaseActivity implements View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    private ImageView ivLeft;
    private ImageView ivRight;
    private RelativeLayout taskViewPagerLayout;
    private ViewPager viewPager;
    private TaskPagerDialog taskDialog;
    private ClusterManager<MyClusterItem> clusterManager;
    private TaskItemPagerAdapter pagerAdapter = null;
    /**
     * Rebuilt by every addMarkers call; only tasks with both coordinates get an item, and the
     * first item is where onMapLoaded centers the map.
     */
    private List<MyClusterItem> clusterItems = new ArrayList<MyClusterItem>();
    /**
     * Null until the renderer's onClustersChanged first runs; the marker click handler reads it to
     * map a tapped marker back to its cluster.
     */
    private Set<Cluster> clusters = null;
    /**
     * Replaced by the list read from the intent bundle; while it stays empty, addMarkers adds
     * nothing.
     */
    private List<TaskItem> taskItems = new ArrayList<TaskItem>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_map;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleFlag(TITLE_FLAG_SHOW_BACK);
        setTitleText(R.string.task_map_title);
        Intent intent = getIntent();
        // The map callback, the cluster manager and the renderer are set up only when the bundle
        // extra is present, so onMapLoaded and addMarkers depend on this branch having run.
        if (intent != null && intent.hasExtra("bundle_key")) {
            Bundle bundle = intent.getBundleExtra("bundle_key");
            // Unchecked cast: the bundle must hold a serialized List of TaskItem under this key.
            taskItems = (List<TaskItem>) bundle.getSerializable("task_items_key");
            baiduMap.setOnMapLoadedCallback(this);
            LogCat.d(LOG_TAG,"---initView mBaiduMap:"+baiduMap);
            clusterManager = new ClusterManager<MyClusterItem>(this,baiduMap);
            // The cluster manager listens to map status changes so it can re-cluster the items
            // when the zoom level changes.
            baiduMap.setOnMapStatusChangeListener(clusterManager);
            TaskClusterRenderer clusterRenderer = new TaskClusterRenderer(this,baiduMap,clusterManager);
            // Swapping in TaskClusterRenderer lets every new cluster set be copied into the
            // activity's clusters field.
            clusterManager.setRenderer(clusterRenderer);

        }
    }

    @Override
    public void onMapLoaded() {
        // addMarkers zooms to fit all items first; the newLatLng update below then moves the
        // center to the first item and keeps that zoom.
        addMarkers();
        startLocation();
        if(!clusterItems.isEmpty()) {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(clusterItems.get(0).getPosition());
            baiduMap.animateMapStatus(msu);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the cluster by exact double equality between the marker position and each
                // cluster's position, so the marker must sit exactly at its cluster's center. For
                // a three-item cluster, clusterTasks ends up holding three TaskItems.
                LogCat.e(LOG_TAG, "---clusters size:" + clusters.size());
                for(Cluster cluster : clusters){
                    if(marker.getPosition().longitude == cluster.getPosition().longitude
                            && marker.getPosition().latitude == cluster.getPosition().latitude) {
                        LogCat.d(LOG_TAG, "---setOnClusterClickListener called");
                        LogCat.d(LOG_TAG,"---cluster size:"+cluster.getSize());
                        List<TaskItem> clusterTasks = new ArrayList<TaskItem>();
                        for (Object item : cluster.getItems()) {
                            clusterTasks.add(((MyClusterItem) item).getTaskItem());
                        }
                        // A cluster of one or several items opens the same dialog with the
                        // collected tasks; a size of zero opens nothing.
                        if(cluster.getSize() > 1) {
                                showTaskDialog(clusterTasks);
                        } else if (cluster.getSize() == 1) {
                            showTaskDialog(clusterTasks);
                        }
                        // Stops at the first cluster whose position matches.
                        break;
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

    }

    /**
     * A new adapter is created on every call, but it is filled and attached only when no dialog is
     * showing, so taps while the dialog is open have no effect. The dialog's views are looked up
     * after show() because its content view is created when it is shown.
     */
    private void showTaskDialog(List<TaskItem> tasks){

        pagerAdapter = new TaskItemPagerAdapter(this);
        if(taskDialog == null || !taskDialog.isShowing()) {
            pagerAdapter.addData(tasks);
            taskDialog = new TaskPagerDialog(this);
            taskDialog.setCancelable(true);
            taskDialog.show();
            ivLeft = (ImageView) taskDialog.findViewById(R.id.iv_left);
            ivRight = (ImageView) taskDialog.findViewById(R.id.iv_right);
            taskViewPagerLayout = (RelativeLayout) taskDialog.findViewById(R.id.rl_task_viewpager);
            viewPager = (ViewPager) taskDialog.findViewById(R.id.vp_task_items);
            viewPager.setOnPageChangeListener(new TaskPageChangeListener());
            viewPager.setAdapter(pagerAdapter);
        }

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clears both the local list and the manager first, so calling it again does not duplicate
     * markers. Example: with three tasks where one has an empty longitude, two items are clustered
     * and the zoom covers those two. Double.valueOf throws on a coordinate that is not numeric.
     */
    public void addMarkers() {
        clusterItems.clear();
        clusterManager.clearItems();
        if(!taskItems.isEmpty()) {
            List overlayOptions = new ArrayList<OverlayOptions>();
            for (TaskItem taskItem : taskItems) {
                if(!TextUtils.isEmpty(taskItem.getLatitude()) && !TextUtils.isEmpty(taskItem.getLongitude())) {
                    LatLng latLng = new LatLng(Double.valueOf(taskItem.getLatitude()),Double.valueOf(taskItem.getLongitude()));
                    MyClusterItem clusterItem = new MyClusterItem(this,latLng,taskItem);
                    clusterItems.add(clusterItem);
                    overlayOptions.add(clusterItem);
                }
            }
            clusterManager.addItems(clusterItems);
            clusterManager.cluster();
            TaskOverlayManager overlayManager = new TaskOverlayManager(baiduMap,overlayOptions);
            overlayManager.zoomToSpan();
        }
    }

    /**
     * Holds a fixed list of overlay options; the index accessors act on that same list object, and
     * the click hooks return false so they consume nothing.
     */
    public class TaskOverlayManager extends OverlayManager {
        List<OverlayOptions> overlayOptions;

        public TaskOverlayManager(BaiduMap baiduMap, List<OverlayOptions> options) {
            super(baiduMap);
            overlayOptions = options;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return overlayOptions;
        }

        public OverlayOptions getOverlayOptions(int index) {
            return overlayOptions.get(index);
        }

        public void replaceOverlayOptions(int index, OverlayOptions options) {
            // Writes into the list given to the constructor; an index outside its size throws
            // IndexOutOfBoundsException.
            overlayOptions.set(index, options);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    class TaskClusterRenderer extends DefaultClusterRenderer<MyClusterItem> {

        public TaskClusterRenderer(Context context, BaiduMap map, ClusterManager<MyClusterItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        public void onClustersChanged(Set clusters) {
            // The set is stored before super runs, so the marker click handler always searches the
            // latest clusters.
            TaskMapActivity.this.clusters = clusters;
            super.onClustersChanged(clusters);

        }
    }

    class TaskPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class TaskPagerDialog extends BaseDialog<TaskPagerDialog>{

        public TaskPagerDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            // Clears the dismiss animation, then inflates the layout that holds the arrows and the
            // ViewPager that showTaskDialog looks up.
            dismissAnim(null);
            return View.inflate(mContext, R.layout.view_pager_task_container, null);
        }

        @Override
        public void setUiBeforShow() {

        }
    }
}
