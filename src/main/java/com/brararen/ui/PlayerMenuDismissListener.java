/*
 * Restarts the 3.5 s hide timer whenever a popup using this listener closes.
 */
package com.brararen.ui;

import android.widget.PopupWindow;

class PlayerMenuDismissListener implements PopupWindow.OnDismissListener {
    final PlayerActivity activity;

    PlayerMenuDismissListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.scheduleHide(3500);
    }
}
