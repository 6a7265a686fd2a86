/*
 * Forwards accelerometer readings to a SensorCallback chosen by configure, filtered by mode. The
 * constructor looks up the default accelerometer, start registers this listener at game rate and
 * stop unregisters it. release only drops references and does not unregister, so stop has to run
 * before release.
 */
package com.talrenia.sheep.canvas;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.sheep.entry.Application;

public final class SensorInput implements SensorEventListener,
        AdListener2 {
    private Sensor sensor;
    private SensorCallback listener;
    private SensorManager sensorManager;
    private int mode;

    public SensorInput(Application app) {
        sensorManager = (SensorManager) app.getSystemService("sensor");
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public final void stop() {
        sensorManager.unregisterListener(this);
    }

    public final void start() {
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public final void configure(
            int mode,
            SensorCallback listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Events arriving before configure, or after release, are ignored.
        if (listener == null) {
            return;
        }
        float[] values = event.values;
        // Mode 0 forwards only when some axis exceeds 19 m/s² in magnitude: (0, 9.8, 0) is dropped
        // and (20, 0, 0) is sent. Mode 1 forwards every event, and any other mode forwards none.
        switch (mode) {
            case 0: {
                float x = values[0];
                float y = values[1];
                float z = values[2];

                if (Math.abs(x) > 19.0f || Math.abs(y) > 19.0f
                        || Math.abs(z) > 19.0f) {
                    listener.onSensorValues(mode, values);
                }
                break;
            }
            case 1:
                listener.onSensorValues(mode, values);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void release() {
        sensor = null;
        listener = null;
        sensorManager = null;
    }
}
