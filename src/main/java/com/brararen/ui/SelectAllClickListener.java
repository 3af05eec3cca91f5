/*
 * Selects each video in the list popup's adapter that is not yet selected, and refreshes the list
 * so the rows show the selected background.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;

class SelectAllClickListener implements View.OnClickListener {
	final UserActivity activity;

	SelectAllClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.listPopup.adapter.getCount(); i++) {
			Video t = activity.listPopup.adapter.getItem(i);
			if (!activity.listPopup.isSelected(t)) {
				activity.listPopup.select(t);
			}
			activity.listPopup.adapter.notifyDataSetChanged();
		}
	}
}
