// Stand-in for zxing's Android capture client (com.zxing.InactivityTimer): closes the scanner after
// five minutes without activity, so the camera is not left running.
package com.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ignores charging; zxing's timer stops counting on external power.
 */
public final class InactivityTimer {
	static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InactivityFinishRunnable finishRunnable;

	public InactivityTimer(Activity activity) {
		finishRunnable = new InactivityFinishRunnable(activity);
		onActivity();
	}

	/** Restarts the countdown. */
	public synchronized void onActivity() {
		handler.removeCallbacks(finishRunnable);
		handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
	}

	public synchronized void onPause() {
		handler.removeCallbacks(finishRunnable);
	}

	public synchronized void onResume() {
		onActivity();
	}

	public synchronized void shutdown() {
		handler.removeCallbacks(finishRunnable);
	}
}
