/*
 * Turns a cancel of the notify dialog into a click on its first button, running that button's
 * listener.
 */
package com.brararen.ui.auth;

import android.content.DialogInterface;

class NotifyCancelListener implements DialogInterface.OnCancelListener {
    final NotifyDialog dialog;

    NotifyCancelListener(NotifyDialog notifyDialog) {
        this.dialog = notifyDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.cancelButton.performClick();
    }
}
