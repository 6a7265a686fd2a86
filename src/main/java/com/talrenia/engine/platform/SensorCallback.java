package com.talrenia.engine.platform;

/**
 * Receives accelerometer values from SensorInput for the mode it was configured with.
 */
public interface SensorCallback {
	public void onSensorValues(int mode, float[] values);
}
