/*
 * Click handler that does not delete directly; it asks the popup to show a delete confirmation,
 * which later runs the stored delete listener.
 */
package com.brararen.ui.auth;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final SelectablePopup popup;
	final View.OnClickListener deleteListener;

	DeleteClickListener(SelectablePopup popup, View.OnClickListener deleteListener) {
		this.popup = popup;
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(View view) {
		this.popup.showDeleteConfirm(deleteListener);
	}
}
