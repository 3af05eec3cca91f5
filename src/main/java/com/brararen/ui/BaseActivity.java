package com.brararen.ui;

import android.app.Activity;

/**
 * Base of the app's secondary screens. Subclasses may set their content before calling
 * super.onCreate, so nothing here touches the window.
 */
public class BaseActivity extends Activity {
	/** Whether a sliding gesture over the screen is allowed; a live list over it turns it off. */
	protected boolean slidingEnabled = true;

	/**
	 * This only records the flag. Nothing in this class acts on it.
	 */
	public void setSlidingEnabled(boolean enabled) {
		this.slidingEnabled = enabled;
	}
}
