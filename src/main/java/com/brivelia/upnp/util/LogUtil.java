/*
 * Thin wrappers over android.util.Log. The one-argument overloads log under the default
 * UnicornUpnp tag, and the two-argument ones pass the caller's tag through. Every call is
 * forwarded whatever the level.
 */
package com.brivelia.upnp.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Used whenever a caller gives no tag, as CommonUtil's warnings do.
	 */
	private static final String TAG = "UnicornUpnp";
	private static final boolean D = true;
	private static final boolean I = true;
	private static final boolean V = true;
	
	public static final void d(String content) {
		d(TAG, content);
	}
	
	public static final void d(String tag, String content) {
		Log.d(tag, content);
	}
	
	public static final void e(String content) {
		e(TAG, content);
	}
	
	public static final void e(String tag, String content) {
		Log.e(tag, content);
	}
	
	public static final void i(String content) {
		i(TAG, content);
	}
	
	public static final void i(String tag, String content) {
		Log.i(tag, content);
	}
	
	public static final void v(String content) {
		v(TAG, content);
	}
	
	public static final void v(String tag, String content) {
		Log.v(tag, content);
	}
	
	public static final void w(String content) {
		w(TAG, content);
	}
	
	public static final void w(String tag, String content) {
		Log.w(tag, content);
	}
}
