/*
 * Turns accelerometer readings into portrait or landscape requests for the activity. The listener
 * is registered while the activity is started, if enabled. onStop unregisters it but keeps the
 * sensorEnabled flag, so the next onStart restores the same state. Subclasses can override
 * onOrientationChanged, which is called on each configuration change.
 */
package com.brararen.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorActivity extends BaseActivity implements SensorEventListener {

	private SensorManager sensorManager;
	// No orientation requested yet; 0 would be SCREEN_ORIENTATION_LANDSCAPE.
	private int lastOrientation = -1;
	protected boolean sensorEnabled = true;

	public void onOrientationChanged(int orientation) {

	}

	/**
	 * Looks up the sensor service on first use. When the flag is true it registers for
	 * accelerometer events at UI rate; otherwise it unregisters this listener.
	 */
	public void setSensorEnabled(boolean enabled) {
		this.sensorEnabled = enabled;
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		if (enabled) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		} else {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		onOrientationChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The reading's signs are flipped before the angle is computed.
		float[] values = event.values;
		float ax = -values[0];
		float ay = -values[1];
		float az = -values[2];
		// only react when the device is not lying flat
		if ((ax * ax + ay * ay) * 4 >= az * az) {
			// atan2 gives radians and 57.29578 converts them to degrees. Example: ax = 5, ay = 0
			// gives atan2(0, 5) = 0 and orientation 90, which selects landscape.
			int orientation = 90 - Math.round((float) Math.atan2(-ay, ax) * 57.29578f);
			while (orientation >= 360) {
				orientation -= 360;
			}
			while (orientation < 0) {
				orientation += 360;
			}
			int orient = -1;
			// Exact boundary angles such as 0, 45, 135, 225 and 315 fall in no range, so orient
			// stays -1 and no request is made.
			if (orientation > 45 && orientation < 135) {
				orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else if (orientation > 135 && orientation < 225) {
				orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else if (orientation > 225 && orientation < 315) {
				orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) {
				orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			// A new request is made only when the orientation changes, not on every event.
			if (lastOrientation != orient && orient != -1) {
				lastOrientation = orient;
				setRequestedOrientation(lastOrientation);
			}
		}
	}

	@Override
	protected void onStart() {
		setSensorEnabled(sensorEnabled);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// setSensorEnabled(false) also clears the flag, so the old value is saved and put back for
		// onStart.
		boolean wasEnabled = sensorEnabled;
		setSensorEnabled(false);
		sensorEnabled = wasEnabled;
		super.onStop();
	}
}
