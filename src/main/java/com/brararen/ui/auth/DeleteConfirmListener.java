/*
 * Confirm-button handler of the delete dialog: it runs the delete listener, passing the popup's
 * content view rather than the clicked button as the view, and then dismisses the confirmation
 * dialog.
 */
package com.brararen.ui.auth;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final SelectablePopup popup;
    final View.OnClickListener deleteListener;
    final NotifyDialog notify;

    DeleteConfirmListener(SelectablePopup popup, View.OnClickListener deleteListener, NotifyDialog notify) {
        this.popup = popup;
        this.deleteListener = deleteListener;
        this.notify = notify;
    }

    @Override
    public void onClick(View view) {
        this.deleteListener.onClick(this.popup.contentView);
        this.notify.dismiss();
    }
}
