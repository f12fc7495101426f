/*
 * Registers for the default light sensor in start and unregisters in stop; between the two, each
 * reading may switch the torch through the given CameraManager. With no sensor service or no light
 * sensor, start registers nothing and the torch is never switched.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;

/**
 * Turns the torch on in the dark (below 45 lux) and off again in light (above 450 lux).
 */
public class AmbientLightManager implements SensorEventListener {
    /**
     * Readings between the two limits change nothing, so the torch keeps its last state: after 30
     * lux turns it on, 200 lux leaves it on until 450 or more.
     */
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;
    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    /**
     * The camera manager is stored before registering, so the first reading already has a torch to
     * switch.
     */
    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) sensors.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        if (lightSensor != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            lightSensor = null;
        }
        // Cleared so any reading that still arrives after stop is ignored by the check in
        // onSensorChanged.
        cameraManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a light sensor, values[0] is the ambient light in lux.
        float lux = event.values[0];
        if (cameraManager == null) return;
        if (lux <= TOO_DARK_LUX) cameraManager.setTorch(true);
        else if (lux >= BRIGHT_ENOUGH_LUX) cameraManager.setTorch(false);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
