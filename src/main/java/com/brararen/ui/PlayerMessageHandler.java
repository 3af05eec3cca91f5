/*
 * Runs media player commands on the looper passed in, one message at a time in posting order.
 * PlayerSetupRunnable posts -3 with the url once the surface is ready.
 */
package com.brararen.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerMessageHandler extends Handler {
    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // -4 starts, -3 sets the url, -2 prepares, -1 releases.
            case -4:
                // Start is skipped when there is no player.
                if (this.activity.player != null) {
                    this.activity.player.start();
                    return;
                }
                return;
            case -3:
                this.activity.setUrl((String) msg.obj);
                return;
            case -2:
                this.activity.preparePlayback();
                return;
            case -1:
                this.activity.releasePlayer();
                // A Boolean true in obj also quits the media thread after the release, so messages
                // still queued are never handled. A null or false obj keeps the thread running.
                if (msg.obj != null && ((Boolean) msg.obj).booleanValue()) {
                    this.activity.mediaThread.quit();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
