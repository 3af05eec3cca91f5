/*
 * Turns a cancel of the verify-code dialog into a click on its cancel button, so both paths run
 * the same handler.
 */
package com.brararen.ui.auth;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final VerifyCodeDialog dialog;

	DialogCancelListener(VerifyCodeDialog verifyCodeDialog) {
		this.dialog = verifyCodeDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancelButton.performClick();
	}
}
