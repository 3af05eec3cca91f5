/*
 * Writes an info-level message to the Android log under the given tag.
 */
package com.brararen.util2;

import android.util.Log;

public class Logger {
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
