/*
 * Keeps one process-wide LocationClient that replaces locationInfo with each new fix. getInstance
 * creates it lazily and replaces it, stopping the old client, when called with a context whose
 * application context is a different object.
 */
package com.u14d.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位管理: 第一次取实例时开始定位, locationInfo 保存最近一次定位结果(还没有定位时为 null)
 */
public class LocationMgr {

    /**
     * Interval in milliseconds between location fixes.
     */
    private static final int SCAN_SPAN_MS = 5000;

    private static LocationMgr instance;

    /**
     * volatile so a reference written by the location callback is seen by readers on any thread.
     */
    public volatile LocationInfo locationInfo;

    private final Context appContext;
    private final LocationClient locationClient;

    private LocationMgr(Context context) {
        // The application context keeps this long-lived singleton from holding on to an activity.
        appContext = context.getApplicationContext();
        locationClient = new LocationClient(appContext);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(SCAN_SPAN_MS);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A new immutable object per fix means readers never mix the latitude of one fix
                // with the longitude of another.
                locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude());
            }
        });
        locationClient.start();
    }

    public static synchronized LocationMgr getInstance(Context context) {
        // Compared by identity; while the application context stays the same, the client is
        // created only once.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            if (instance != null) {
                // The old client is stopped so only one keeps delivering updates.
                instance.locationClient.stop();
            }
            instance = new LocationMgr(context);
        }
        return instance;
    }
}
