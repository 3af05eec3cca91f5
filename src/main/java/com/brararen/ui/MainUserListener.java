/*
 * Receives version info and, only when it is non-null and says an update is required, posts
 * MainUserRunnable to the main activity's UI thread.
 */
package com.brararen.ui;

import com.brararen.model.VersionInfo;

class MainUserListener implements ResultListener {
    final MainActivity activity;

    MainUserListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(VersionInfo data) {
        if (data != null && data.isUpdateRequired(activity)) {
            activity.runOnUiThread(new MainUserRunnable(this, data));
        }
    }
}
