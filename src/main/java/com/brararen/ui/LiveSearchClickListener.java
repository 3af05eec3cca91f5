/*
 * Opens the live list's search popup from the title-bar search button, and does nothing if the
 * list has not been created yet.
 */
package com.brararen.ui;

import android.view.View;

class LiveSearchClickListener implements View.OnClickListener {
    final LiveFragment fragment;

    LiveSearchClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.liveList != null) {
            fragment.liveList.showSearchPopup();
        }
    }

}
