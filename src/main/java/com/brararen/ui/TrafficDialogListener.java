/*
 * Passes the value picked in the traffic dialog to the settings screen's applyTraffic. which must
 * be a valid index into values.
 */
package com.brararen.ui;

import android.content.DialogInterface;

class TrafficDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	final String[] values;

	TrafficDialogListener(SettingActivity activity, String[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.applyTraffic(values[which]);
	}
}
