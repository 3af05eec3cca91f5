package com.brararen.ui;

/**
 * Shows a given cache size with its flag, passed in when the task is built.
 */
class SettingRefreshTask implements Runnable {
	final SettingActivity activity;
	final long id;
	final boolean flag;

	SettingRefreshTask(SettingActivity activity, long id, boolean flag) {
		this.activity = activity;
		this.id = id;
		this.flag = flag;
	}

	@Override
	public void run() {
		activity.showCacheSize(id, flag);
	}
}
