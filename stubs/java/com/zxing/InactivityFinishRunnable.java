// Part of the stand-in for zxing's Android capture client: what InactivityTimer runs when time is
// up.
package com.zxing;

import android.app.Activity;

final class InactivityFinishRunnable implements Runnable {
	final Activity activity;

	InactivityFinishRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
