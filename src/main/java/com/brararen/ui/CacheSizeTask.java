/*
 * Reads the current cache size and passes it to the settings screen for display, without the
 * cleared toast.
 */
package com.brararen.ui;

import com.brararen.util2.FileUtils;

class CacheSizeTask implements Runnable {
	final SettingActivity activity;

	CacheSizeTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showCacheSize(FileUtils.getCacheSize(), false);
	}
}
