/*
 * Closes the activity's confirm dialog on any click and does nothing else.
 */
package com.brararen.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    DismissClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.confirmDialog.dismiss();
    }
}
