/*
 * Base screen with a Baidu map and optional location tracking. initView finds the MapView and
 * takes its BaiduMap, and initData then turns on the my-location layer, so initView has to run
 * before initData. startLocation creates one LocationClient, with a five-second scan span, and its
 * listener pushes each fix onto the map. The map view follows the activity's resume, pause and
 * destroy calls, and the client is stopped when the activity is destroyed.
 */
package com.jaltanix.fansee.system.map;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;

/**
 * 带百度地图的标题栏页面: 布局中须有 id 为 mMapview 的 MapView, super.initView() 之后 baiduMap 可用;
 * 地图随页面 onResume/onPause/onDestroy; startLocation() 开始定位并在地图上显示自己的位置
 */
public abstract class BMBaseActivity extends BaseTitleActivity {
    /** 定位间隔, 毫秒 */
    private static final int LOCATION_INTERVAL = 5000;

    protected MapView mapView;

    protected BaiduMap baiduMap;

    /**
     * Created on demand by startLocation and reused by later calls; it stays null if location is
     * never started.
     */
    private LocationClient locationClient;

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.mMapview);
        baiduMap = mapView.getMap();
    }

    @Override
    protected void initData() {
        // Uses baiduMap, so it fails if initView has not set that field first.
        baiduMap.setMyLocationEnabled(true);
    }

    public void startLocation() {
        // The guard stops a second call from creating another client and registering a second
        // listener; repeat calls only start the existing client again.
        if (locationClient == null) {
            LocationClientOption option = new LocationClientOption();
            // With a 5000 ms scan span, fixes keep arriving about every five seconds instead of
            // just once.
            option.setScanSpan(LOCATION_INTERVAL);
            locationClient = new LocationClient(this);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Skips null fixes and callbacks that arrive after the screen starts
                    // finishing, so no location data is sent to a map that is being torn down.
                    if (location != null && !isFinishing()) {
                        baiduMap.setMyLocationData(new MyLocationData.Builder()
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude())
                                .build());
                    }
                }
            });
        }
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes after the activity, and in onPause it pauses before the activity, so the
        // map runs only while the activity itself is running.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // Stops location updates before mapView.onDestroy(), so the listener receives no more
            // fixes once the map is gone.
            locationClient.stop();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
