/*
 * Click listener that finishes the owning capture activity, whatever view was clicked.
 */
package com.brararen.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    /**
     * The activity is kept so that onClick can close it.
     */
    CloseClickListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
