package com.brararen.ui;

import android.content.DialogInterface;

import com.brararen.util2.AppPreferences;

/**
 * Stores the chosen mount point as the cache folder and switches the cache to it; which must be a
 * valid index into values.
 */
class CachePathDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	final String[] values;

	CachePathDialogListener(SettingActivity activity, String[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPreferences.setCacheDir(activity, values[which]);
		activity.setCachePath(values[which]);
	}
}
