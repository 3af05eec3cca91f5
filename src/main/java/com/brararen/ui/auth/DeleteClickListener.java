package com.brararen.ui.auth;

import android.view.View;

/**
 * A click on the delete bar asks for confirmation before running the delete callback.
 */
class DeleteClickListener implements View.OnClickListener {
	final SelectablePopup popup;
	final View.OnClickListener l;

	DeleteClickListener(SelectablePopup popup, View.OnClickListener l) {
		this.popup = popup;
		this.l = l;
	}

	@Override
	public void onClick(View view) {
		this.popup.showDeleteConfirm(l);
	}
}
