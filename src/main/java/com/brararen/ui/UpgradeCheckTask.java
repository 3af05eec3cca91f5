/*
 * Ends the progress display, then shows the upgrade dialog when info exists and requires an
 * update. Otherwise, including when info is null, it shows a latest-version toast.
 */
package com.brararen.ui;

import com.brararen.index.R;
import com.brararen.model.VersionInfo;
import com.brararen.util2.ToastUtils;

class UpgradeCheckTask implements Runnable {
	final SettingActivity activity;
	final VersionInfo info;

	UpgradeCheckTask(SettingActivity activity, VersionInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		activity.dismissProgress();
		if (info != null && info.isUpdateRequired(activity)) {
			VstApp.showUpgradeDialog(info, activity);
		} else {
			ToastUtils.showToast(activity, R.string.is_last_version);
		}
	}
}
