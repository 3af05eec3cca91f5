/*
 * Runnable that shows a toast from a string resource and then closes the detail activity.
 */
package com.brararen.ui;

import com.brararen.util2.ToastUtils;

class ShowMessageAndFinish implements Runnable {
    final DetailActivity activity;
    final int messageId;

    ShowMessageAndFinish(DetailActivity detailActivity, int messageId) {
        this.activity = detailActivity;
        this.messageId = messageId;
    }

    public void run() {
        // The toast is shown before finish, so the message is still displayed after the screen
        // closes.
        ToastUtils.showToast(this.activity, this.messageId);
        this.activity.finish();
    }
}
