/*
 * Click handler that dismisses the DLNA device dialog it was built with; the dialog sets it on its
 * cancel button.
 */
package com.brararen.ui.auth;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DlnaDeviceDialog dialog;

    CancelClickListener(DlnaDeviceDialog dlnaDeviceDialog) {
        this.dialog = dlnaDeviceDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
