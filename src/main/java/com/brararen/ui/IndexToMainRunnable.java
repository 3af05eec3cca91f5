/*
 * Moves from the index screen to the main screen and finishes the index activity so that Back does
 * not return to it, with a fade between them.
 */
package com.brararen.ui;

import android.content.Intent;

class IndexToMainRunnable implements Runnable {
    final IndexActivity activity;

    IndexToMainRunnable(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        // fade animation
        activity.overridePendingTransition(android.R.anim.fade_in,
            android.R.anim.fade_out);
    }
}
