package com.brararen.util2;

import android.app.Application;
import android.provider.Settings;

/**
 * Identifiers of this device.
 */
public class DeviceInfo {
	/**
	 * The Android id (Settings.Secure.ANDROID_ID), read through the running application, which it
	 * finds itself since the callers give no Context.
	 */
	public static String getAndroidId() {
		try {
			// currentApplication is reached by reflection. Any failure, including a null
			// application, returns null, so callers must expect null.
			Application app = (Application) Class
					.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return Settings.Secure.getString(app.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
