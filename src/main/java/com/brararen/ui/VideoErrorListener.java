package com.brararen.ui;

import com.brararen.player.ErrorListener;
import com.brararen.player.MediaPlayerInterface;

/**
 * A playback error moves on to the next route, on the UI thread (an error can come from the media
 * thread while it opens the url); returning true marks the error handled.
 */
class VideoErrorListener implements ErrorListener, Runnable {
    final PlayerActivity activity;

    VideoErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayerInterface player, int what, int extra) {
        // Returns at once; nextRoute runs later on the UI thread, after this call has returned.
        this.activity.runOnUiThread(this);
        return true;
    }

    @Override
    public void run() {
        this.activity.nextRoute();
    }
}
