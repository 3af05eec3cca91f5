package com.brararen.ui.auth;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final SelectablePopup popup;
    final View.OnClickListener l;
    final NotifyDialog notify;

    DeleteConfirmListener(SelectablePopup popup, View.OnClickListener l, NotifyDialog notify) {
        this.popup = popup;
        this.l = l;
        this.notify = notify;
    }

    /**
     * The delete callback runs first, then the confirmation closes; a throw in the callback leaves
     * it open.
     */
    @Override
    public void onClick(View view) {
        this.l.onClick(this.popup.contentView);
        this.notify.dismiss();
    }
}
