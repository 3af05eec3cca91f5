/*
 * Asks the account API for update information and passes the result to the settings screen.
 */
package com.brararen.ui;

import com.brararen.api.AccountApi;

class SettingLoadTask implements Runnable {
	final SettingActivity activity;

	SettingLoadTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showUpgradeInfo(AccountApi.checkUpdate());
	}
}
