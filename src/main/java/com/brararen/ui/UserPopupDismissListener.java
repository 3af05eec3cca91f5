/*
 * When the popup closes, clears its selection and redraws its adapter's list, so the selected
 * backgrounds revert.
 */
package com.brararen.ui;

import android.widget.PopupWindow;

class UserPopupDismissListener implements PopupWindow.OnDismissListener {
	final UserActivity activity;

	UserPopupDismissListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.listPopup.clearSelection();
		activity.listPopup.adapter.notifyDataSetChanged();
	}
}
