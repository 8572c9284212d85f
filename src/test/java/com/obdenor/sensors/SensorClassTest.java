/*
 * Robolectric tests of SensorClass against the shadow SensorManager. setUp registers a fake
 * accelerometer, magnetometer and light sensor. Each test activates sensors through SensorClass,
 * pushes readings with sendSensorEventToListeners and checks what SensorClass reports. The tests
 * cover first-value tracking, the three axis values, the one-value light sensor, refusal of absent
 * or unknown sensor types, keeping the last value after deactivation, and orientation from
 * accelerometer plus magnetometer.
 */
package com.obdenor.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorClassTest {
    private ShadowSensorManager shadowManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor light;
    private SensorClass sensors;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowManager = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowManager.addSensor(accelerometer);
        shadowManager.addSensor(magnetometer);
        shadowManager.addSensor(light);
        // Built after the three sensors are added, so they are already in the shadow manager when
        // SensorClass is created.
        sensors = new SensorClass(activity);
    }

    @Test
    public void reportsTheValuesOfAnActivatedSensor() {
        assertTrue(sensors.ActivateSensor(SensorClass.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME));
        // No event has arrived yet, so activation alone must not count as a first value.
        assertFalse(sensors.gotFirstValue(SensorClass.TYPE_ACCELEROMETER));

        // The event reaches SensorClass only through a listener it has registered with the
        // manager.
        shadowManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1.5f, -2f, 9.5f}).build());

        assertTrue(sensors.gotFirstValue(SensorClass.TYPE_ACCELEROMETER));
        assertEquals(1.5f, sensors.getValueX(SensorClass.TYPE_ACCELEROMETER), 0f);
        assertEquals(-2f, sensors.getValueY(SensorClass.TYPE_ACCELEROMETER), 0f);
        assertEquals(9.5f, sensors.getValueZ(SensorClass.TYPE_ACCELEROMETER), 0f);

        assertTrue(sensors.DeactivateSensor(SensorClass.TYPE_ACCELEROMETER));
        // A zero reading after deactivation must leave the stored 1.5 unchanged, so SensorClass
        // must no longer take in events.
        shadowManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 0f}).build());
        assertEquals(1.5f, sensors.getValueX(SensorClass.TYPE_ACCELEROMETER), 0f);
    }

    @Test
    public void oneValueSensorKeepsItsValue() {
        assertTrue(sensors.ActivateSensor(SensorClass.TYPE_LIGHT, SensorManager.SENSOR_DELAY_NORMAL));

        shadowManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{120f}).build());

        assertEquals(120f, sensors.getValueX(SensorClass.TYPE_LIGHT), 0f);
    }

    @Test
    public void sensorsTheDeviceLacksCannotBeActivated() {
        // Gyroscope is not among the sensors added in setUp, so the device under test lacks it.
        assertFalse(sensors.isSensorAvailable(SensorClass.TYPE_GYROSCOPE));
        assertFalse(sensors.ActivateSensor(SensorClass.TYPE_GYROSCOPE, SensorManager.SENSOR_DELAY_NORMAL));
        // 99 is a type SensorClass does not define, which must also give false.
        assertFalse(sensors.ActivateSensor(99, SensorManager.SENSOR_DELAY_NORMAL));
    }

    @Test
    public void orientationComesFromAccelerometerAndMagnetometer() {
        sensors.ActivateSensor(SensorClass.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
        sensors.ActivateSensor(SensorClass.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_DELAY_GAME);
        // lying flat, magnetic north along the device's x axis: the top of the device points east
        shadowManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
        shadowManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{22f, 0f, -40f}).build());

        assertTrue(sensors.orientationAvailable());
        // For these readings Android's getRotationMatrix gives east = magnetic × gravity = (0,
        // -215.82, 0) and north (1, 0, 0), so the matrix rows are (0,-1,0), (1,0,0), (0,0,1);
        // getOrientation then gives azimuth atan2(-1, 0) = -π/2, pitch asin(0) = 0 and roll
        // atan2(0, 1) = 0.
        assertEquals(-Math.PI / 2, sensors.getOrientationX(), 1e-4);
        assertEquals(0f, sensors.getOrientationY(), 1e-4);
        assertEquals(0f, sensors.getOrientationZ(), 1e-4);
    }
}
