package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;

/**
 * Selects every item not yet selected; already selected items are left as they are.
 */
class SelectAllClickListener implements View.OnClickListener {
	final UserActivity activity;

	SelectAllClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.popup.adapter.getCount(); i++) {
			Video t = activity.popup.adapter.getItem(i);
			if (!activity.popup.isSelected(t)) {
				activity.popup.select(t);
			}
			activity.popup.adapter.notifyDataSetChanged();
		}
	}
}
