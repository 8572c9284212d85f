/*
 * Keeps one reading record per sensor type, filled by a single shared SensorEventListener once
 * callers register sensors through ActivateSensor, and exposes the latest values, the sensor's
 * hardware details and an orientation derived from accelerometer and magnetic field data. Each
 * record's values start as -5, -6, -7 until an event overwrites them; lookups for a type not in
 * the map fall back to -1, 0, false or an empty string.
 */
package com.obdenor.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class SensorClass {
    /**
     * Keyed by sensor type; the set of keys is fixed in the constructor, so a type not listed
     * there is rejected by every method.
     */
    private HashMap<Integer, SensorData> map;

    private Activity mActivity;
    public WindowManager mWindowManager;
    public SensorManager mSensorManager;
    private float[] orientationValues;

    public SensorClass(Activity activity)
    {
        map = new HashMap<Integer, SensorData>();
        mActivity = activity;
        // Only used by getWindowRotation to read the display's rotation.
        mWindowManager = (WindowManager) this.mActivity.getSystemService(Context.WINDOW_SERVICE);
        mSensorManager = (SensorManager)this.mActivity.getSystemService(Context.SENSOR_SERVICE);

        map.put(Sensor.TYPE_ACCELEROMETER, new SensorData());
        map.put(Sensor.TYPE_MAGNETIC_FIELD, new SensorData());
        map.put(Sensor.TYPE_ORIENTATION, new SensorData());
        map.put(Sensor.TYPE_GYROSCOPE, new SensorData());
        map.put(Sensor.TYPE_LIGHT, new SensorData());
        map.put(Sensor.TYPE_PRESSURE, new SensorData());
        map.put(Sensor.TYPE_TEMPERATURE, new SensorData());
        map.put(Sensor.TYPE_PROXIMITY, new SensorData());
        // These keys come from this class's own static constants, read when the constructor runs,
        // so changing a constant later does not rekey existing entries.
        map.put(TYPE_GRAVITY, new SensorData());
        map.put(TYPE_LINEAR_ACCELERATION, new SensorData());
        map.put(TYPE_ROTATION_VECTOR, new SensorData());
        map.put(TYPE_AMBIENT_TEMPERATURE, new SensorData());
        map.put(TYPE_RELATIVE_HUMIDITY, new SensorData());
        map.put(TYPE_GAME_ROTATION_VECTOR, new SensorData());
        map.put(TYPE_MAGNETIC_FIELD_UNCALIBRATED, new SensorData());
        map.put(TYPE_GYROSCOPE_UNCALIBRATED, new SensorData());
        map.put(TYPE_SIGNIFICANT_MOTION, new SensorData());
        map.put(TYPE_STEP_DETECTOR, new SensorData());
        map.put(TYPE_STEP_COUNTER, new SensorData());
        map.put(TYPE_GEOMAGNETIC_ROTATION_VECTOR, new SensorData());

        for (Map.Entry<Integer, SensorData> entry: map.entrySet())
        {
            SensorData sd = entry.getValue();
            // getDefaultSensor yields null when the device has no sensor of that type; the null
            // stays in the record and every availability check tests for it.
            sd.sensor = mSensorManager.getDefaultSensor(entry.getKey());
            // Marks a record that has not yet received an event: getValueX on such a type returns
            // -5, unlike the -1 returned for an unknown type.
            sd.values = new float[]{-5,-6,-7};
        }
    }

    /**
     * One listener serves every registered sensor, so readings are routed by the event's sensor
     * type rather than by which registration produced them.
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensortype = event.sensor.getType();
            if (map.containsKey(sensortype))
            {
                SensorData sd = map.get(sensortype);
                if (!sd.gotFirstValue)
                    sd.gotFirstValue = true;

                // Copies at most 3 floats into the existing array; an event carrying 5 values
                // keeps only the first 3, and one carrying 1 value leaves indices 1 and 2
                // unchanged.
                System.arraycopy(event.values, 0, sd.values, 0, Math.min(event.values.length, sd.values.length));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    };

    protected void onResume()
    {

    }

    protected void onPause()
    {

    }

    /**
     * Holds the sensor handle, the last copied values and whether any event has arrived for one
     * sensor type.
     */
    private class SensorData
    {
        Sensor sensor;
        float[] values;
        boolean gotFirstValue;

        SensorData()
        {
            values = new float[3];
            gotFirstValue = false;
        }
    }

    // Orientation computed from the accelerometer and magnetic field readings
    public float[] getOrientation()
    {
        // Android's rotation-matrix routines accept either 9 or 16 element arrays; 16 is used
        // here.
        float[] rotationMatrix = new float[16];
        float[] inclinationMatrix = new float[16];
        float[] orientation = new float[3];

        // When either sensor is missing, the freshly allocated array is returned, so all three
        // angles read 0.
        if (map.get(Sensor.TYPE_ACCELEROMETER).sensor != null && map.get(Sensor.TYPE_MAGNETIC_FIELD).sensor != null)
        {
            // The vectors used are whatever was last copied by the listener, or the -5, -6, -7
            // placeholders if no event has arrived; both sensors must be activated for live data.
            mSensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,map.get(Sensor.TYPE_ACCELEROMETER).values ,map.get(Sensor.TYPE_MAGNETIC_FIELD).values);
            mSensorManager.getOrientation(rotationMatrix, orientation);
        }
        return orientation;
    }
    // Refreshes the cached orientation used by getOrientationY/Z
    public float getOrientationX()
    {
        orientationValues = getOrientation();
        return orientationValues[0];
    }
    /**
     * Reads the cache filled by getOrientationX, so getOrientationX must run first; until then
     * orientationValues is null.
     */
    public float getOrientationY()
    {
        return orientationValues[1];
    }
    public float getOrientationZ()
    {
        return orientationValues[2];
    }

    public boolean orientationAvailable()
    {
        return (map.get(Sensor.TYPE_ACCELEROMETER).sensor != null && map.get(Sensor.TYPE_MAGNETIC_FIELD).sensor != null);
    }


    // USE THESE FOR REGISTERING/UNREGISTERING SENSORS
    /*
        Sensor manual lifetime
     */

    // Activate sensor
    public boolean ActivateSensor(int sensorType, int sensorFrequency)
    {
        // Returns false for a type outside the map or one whose sensor is absent on this device,
        // so callers can tell whether registration happened.
        if (map.containsKey(sensorType))
        {
            if (map.get(sensorType).sensor != null)
            {
                // sensorFrequency is handed directly to registerListener, which takes either a
                // SensorManager delay constant or a period in microseconds.
                mSensorManager.registerListener(mSensorEventListener,
                        map.get(sensorType).sensor,
                        sensorFrequency);
                return true;
            }
        }
        return false;
    }
    // Deactivate sensor
    public boolean DeactivateSensor(int sensorType)
    {
        if (map.containsKey(sensorType))
        {
            if (map.get(sensorType).sensor != null)
            {
                // Removes only this sensor from the shared listener; other activated sensors keep
                // updating their records.
                mSensorManager.unregisterListener(mSensorEventListener,
                        map.get(sensorType).sensor);
                return true;
            }
        }
        return false;
    }


    public float getMaximumRange(int sensorType)
    {
        // A type missing from the map and a type with no sensor on the device both return 0.
        return (map.containsKey(sensorType) && map.get(sensorType).sensor != null) ?
                map.get(sensorType).sensor.getMaximumRange() : 0;
    }

    public int getMinDelay(int sensorType)
    {
        return 0;
    }

    public String getName(int sensorType)
    {
        return (map.containsKey(sensorType) && map.get(sensorType).sensor != null) ?
                map.get(sensorType).sensor.getName() : "";
    }

    public float getPower(int sensorType)
    {
        return (map.containsKey(sensorType) && map.get(sensorType).sensor != null) ?
                map.get(sensorType).sensor.getPower() : 0;
    }

    public float getResolution(int sensorType)
    {
        return (map.containsKey(sensorType) && map.get(sensorType).sensor != null) ?
                map.get(sensorType).sensor.getResolution() : 0;
    }

    public String getVendor(int sensorType)
    {
        return (map.containsKey(sensorType) && map.get(sensorType).sensor != null) ?
                map.get(sensorType).sensor.getVendor() : "";
    }

    public int getVersion(int sensorType)
    {
        return (map.containsKey(sensorType) && map.get(sensorType).sensor != null) ?
                map.get(sensorType).sensor.getVersion() : 0;
    }

    public int getWindowRotation()
    {
        return mWindowManager.getDefaultDisplay().getOrientation();
    }

    public boolean isSensorAvailable(int sensorType)
    {
        return map.containsKey(sensorType) && map.get(sensorType).sensor != null;
    }

    public boolean gotFirstValue(int sensorType)
    {
        // Becomes true on the first event and is never reset, even after DeactivateSensor.
        return map.containsKey(sensorType) ? map.get(sensorType).gotFirstValue : false;
    }

    public float getValueX(int sensorType)
    {
        return map.containsKey(sensorType) ? map.get(sensorType).values[0] : -1;
    }
    public float getValueY(int sensorType)
    {
        return map.containsKey(sensorType) ? map.get(sensorType).values[1] : -1;
    }
    public float getValueZ(int sensorType)
    {
        return map.containsKey(sensorType) ? map.get(sensorType).values[2] : -1;
    }


        /*
        Sensor constants
     */
    public static int TYPE_ACCELEROMETER = 1;
    /**
     * Public and non-final, so any code can reassign them; the constructor reads them only when it
     * builds the map.
     */
    public static int TYPE_MAGNETIC_FIELD = 2;
    public static int TYPE_ORIENTATION = 3;
    public static int TYPE_GYROSCOPE = 4;
    public static int TYPE_LIGHT = 5;
    public static int TYPE_PRESSURE = 6;
    public static int TYPE_TEMPERATURE = 7;
    public static int TYPE_PROXIMITY = 8;
    public static int TYPE_GRAVITY = 9;
    public static int TYPE_LINEAR_ACCELERATION = 10;
    public static int TYPE_ROTATION_VECTOR = 11;
    public static int TYPE_AMBIENT_TEMPERATURE = 12;
    public static int TYPE_RELATIVE_HUMIDITY = 13;
    public static int TYPE_MAGNETIC_FIELD_UNCALIBRATED = 14;
    public static int TYPE_GAME_ROTATION_VECTOR = 15;
    public static int TYPE_GYROSCOPE_UNCALIBRATED = 16;
    public static int TYPE_SIGNIFICANT_MOTION = 17;
    public static int TYPE_STEP_DETECTOR = 18;
    public static int TYPE_STEP_COUNTER = 19;
    public static int TYPE_GEOMAGNETIC_ROTATION_VECTOR = 20;

}
