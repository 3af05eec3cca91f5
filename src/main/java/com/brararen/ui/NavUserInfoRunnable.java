package com.brararen.ui;

import com.brararen.model.ServerInfo;

/**
 * Shows the signed-in user's name and avatar in the menu header, on the UI thread.
 */
class NavUserInfoRunnable implements Runnable {
    final NavigationFragment fragment;
    final ServerInfo info;

    NavUserInfoRunnable(NavigationFragment fragment, ServerInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        // A null or unsuccessful category leaves the header as it is. On success the link field is
        // shown as the user name.
        if (info.category != null && info.category.isSuccess()) {
            fragment.userName.setText(info.link);
            fragment.loadUserThumb(info);
        }
    }
}
