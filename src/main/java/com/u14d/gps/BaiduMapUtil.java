/*
 * Wraps the Baidu location SDK. Initialization starts the app-wide LocationMgr; getLocationInfo
 * runs one extra LocationClient at a time and posts its fixes to a caller's Handler. The static
 * locationClient is shared state guarded by the class lock, so a new request stops the previous
 * one first. getDistance uses Android's Location.distanceBetween.
 */
package com.u14d.gps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图工具: 初始化, 按间隔把定位结果发给页面的 Handler, 计算两点距离
 */
public class BaiduMapUtil {

    /**
     * The one client started by getLocationInfo; null once stopped.
     */
    private static LocationClient locationClient;

    /**
     * 初始化地图 SDK, 并开始定位(LocationMgr)
     */
    public static void initBaiduMap(Context context) {
        // The SDK is initialized before LocationMgr.getInstance creates the client that keeps
        // locationInfo updated.
        SDKInitializer.initialize(context);
        LocationMgr.getInstance(context);
    }

    /**
     * 开始定位, 每 intervalMs 毫秒把定位结果发给 handler: Message.what = 0, Message.obj = BDLocation
     */
    public static synchronized void getLocationInfo(Activity activity, final Handler handler, int intervalMs) {
        // Stops any earlier request so two of these clients never post to handlers at once.
        unRegister(activity);
        LocationClientOption option = new LocationClientOption();
        // intervalMs is passed to the SDK as the scan span between fixes.
        option.setScanSpan(intervalMs);
        locationClient = new LocationClient(activity);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // sendToTarget delivers on the handler's thread, so a main-looper handler can
                // update views directly.
                Message.obtain(handler, 0, location).sendToTarget();
            }
        });
        locationClient.start();
    }

    /**
     * 停止 getLocationInfo 开始的定位
     */
    public static synchronized void unRegister(Context context) {
        if (locationClient != null) {
            // Stopping and nulling the client makes a second call do nothing.
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * 两点间的距离(米); 有一点未知时距离为无穷远
     */
    public static double getDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            // MAX_VALUE sorts points with an unknown position after every real distance.
            return Double.MAX_VALUE;
        }
        float[] results = new float[1];
        // distanceBetween writes metres into results[0]; the float is widened to double on return.
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }
}
