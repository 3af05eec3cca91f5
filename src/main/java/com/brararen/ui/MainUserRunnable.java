/*
 * Shows the app's upgrade dialog for the given version info over the main activity held by the
 * listener that posted it.
 */
package com.brararen.ui;

import com.brararen.model.VersionInfo;

class MainUserRunnable implements Runnable {
    final MainUserListener listener;
    final VersionInfo user;

    MainUserRunnable(MainUserListener listener, VersionInfo user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void run() {
        VstApp.showUpgradeDialog(user, listener.activity);
    }
}
