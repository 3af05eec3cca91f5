// Stand-in for Umeng's com.umeng.common.Log (not served): logs a line through android.util.Log.
package com.umeng.common;

public class Log {
	public static void error(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
