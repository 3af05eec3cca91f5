/*
 * Deletes the cache, then shows a size of zero on the settings screen together with the cleared
 * toast.
 */
package com.brararen.ui;

import com.brararen.util2.FileUtils;

class ClearCacheTask implements Runnable {
	final SettingActivity activity;

	ClearCacheTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FileUtils.clearCache();
		activity.showCacheSize(0L, true);
	}
}
