package com.brararen.ui;

/**
 * Shows a given cache size and, if toast is set, the cleared toast, passed in when the task is built.
 */
class SettingRefreshTask implements Runnable {
	final SettingActivity activity;
	final long size;
	final boolean toast;

	SettingRefreshTask(SettingActivity activity, long size, boolean toast) {
		this.activity = activity;
		this.size = size;
		this.toast = toast;
	}

	@Override
	public void run() {
		activity.showCacheSize(size, toast);
	}
}
