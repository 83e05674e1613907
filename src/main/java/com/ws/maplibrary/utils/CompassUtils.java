/*
 * Registers itself for rotation-vector updates at UI rate as soon as it is constructed. Each
 * reading is turned into a rotation matrix, then into an azimuth, and passed to the listener if
 * one is set.
 */
package com.ws.maplibrary.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The phone's heading from the rotation-vector sensor, in degrees from north (0 to 360).
 */
public class CompassUtils implements SensorEventListener {

    public interface CompassLister {
        void onOrientationChange(float orientation);
    }

    /**
     * Reused on every event; holds the 3x3 rotation matrix.
     */
    private final float[] rotation = new float[9];
    /**
     * getOrientation fills this with azimuth, pitch and roll in radians, and only the azimuth at
     * index 0 is used.
     */
    private final float[] orientation = new float[3];
    private CompassLister compassLister;

    public CompassUtils(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
    }

    public void setCompassLister(CompassLister compassLister) {
        this.compassLister = compassLister;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // The azimuth runs from -180 to 180 degrees. Adding 360 and taking the remainder maps -90
        // to 270 and leaves 90 as 90.
        float degrees = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        // Readings that arrive before a listener is set are dropped.
        if (compassLister != null) {
            compassLister.onOrientationChange(degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
