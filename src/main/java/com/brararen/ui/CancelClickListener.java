package com.brararen.ui;

import android.view.View;

/**
 * Declines the mobile-data dialogs: closes the dialog and leaves the player.
 */
class CancelClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    CancelClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        this.activity.confirmDialog.dismiss();
        this.activity.finish();
    }
}
