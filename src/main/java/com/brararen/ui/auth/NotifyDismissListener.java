/*
 * Click handler that only dismisses its notify dialog; used as the default first-button action.
 */
package com.brararen.ui.auth;

import android.view.View;

class NotifyDismissListener implements View.OnClickListener {
    final NotifyDialog dialog;

    NotifyDismissListener(NotifyDialog notifyDialog) {
        this.dialog = notifyDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
