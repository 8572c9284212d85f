/*
 * Registers itself with the SensorManager for orientation sensor updates and forwards each event's
 * first value, the azimuth in degrees, to one listener. Callers pair start with stop; the listener
 * may be set or replaced at any time, and events that arrive while it is null are dropped.
 */
package com.u14d.commonlib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 手机朝向(方位角, 0-360 度, 0 为正北)监听
 */
public class OrientationUtil implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float orientation);
    }

    private SensorManager sensorManager;
    /**
     * Single optional receiver; each setter call replaces the previous one.
     */
    private OnOrientationListener onOrientationListener;

    public OrientationUtil(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.onOrientationListener = listener;
    }

    /** 开始监听(设备无方向传感器时不会回调) */
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            // SENSOR_DELAY_UI asks for a rate suited to updating the screen rather than the
            // fastest rate.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Unregisters this object from every sensor, so it also works when start registered
        // nothing.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (onOrientationListener != null) {
            // values[0] is the azimuth; pitch and roll in values[1] and values[2] are ignored.
            onOrientationListener.onOrientationChanged(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 只用方位角, 精度变化无需处理
    }
}
