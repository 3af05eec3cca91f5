package com.brararen.util2;

import android.view.Gravity;
import android.view.WindowManager;

public class LayoutUtils {
	/** Puts the window at the bottom of the screen; returns the same params. */
	public static WindowManager.LayoutParams applyBottomLayout(
			WindowManager.LayoutParams params) {
		// Changes the given params in place; only gravity is touched.
		params.gravity = Gravity.BOTTOM;
		return params;
	}
}
