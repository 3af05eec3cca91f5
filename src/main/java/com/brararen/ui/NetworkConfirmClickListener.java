package com.brararen.ui;

import android.view.View;

/**
 * Confirms playing over mobile data: closes the dialog and loads the video.
 */
class NetworkConfirmClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    NetworkConfirmClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reached only when the user accepts mobile data. The dialog closes before the load
        // starts.
        this.activity.confirmDialog.dismiss();
        this.activity.requestPlaybackUrl();
    }
}
