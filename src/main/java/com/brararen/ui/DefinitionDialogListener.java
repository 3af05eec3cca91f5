/*
 * Saves the definition picked in a dialog and shows its label on the settings screen.
 */
package com.brararen.ui;

import android.content.DialogInterface;

import com.brararen.util2.AppPreferences;

class DefinitionDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	final String[] values;

	DefinitionDialogListener(SettingActivity activity, String[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes both SettingActivity.definitionValues and values, so the two arrays must
		// line up.
		AppPreferences.setDefinition(activity, SettingActivity.definitionValues[which]);
		activity.definitionView.setText(values[which]);
	}
}
