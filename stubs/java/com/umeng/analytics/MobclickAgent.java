// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (com.umeng.analytics:analytics):
// the served jar runs under Robolectric but posts app logs to Umeng's servers, so this plain
// stand-in only times each screen visit and logs it.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static long resumedAt;

	public static void onResume(Context context) {
		resumedAt = SystemClock.elapsedRealtime();
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName() + " after "
				+ (SystemClock.elapsedRealtime() - resumedAt) + " ms");
	}
}
