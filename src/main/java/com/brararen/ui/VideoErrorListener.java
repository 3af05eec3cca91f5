package com.brararen.ui;

import com.brararen.player.ErrorListener;
import com.brararen.player.MediaPlayerInterface;

/**
 * A playback error moves on to the next route; returning true marks the error handled.
 */
class VideoErrorListener implements ErrorListener {
    final PlayerActivity activity;

    VideoErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayerInterface player, int what, int extra) {
        this.activity.nextDefinition();
        return true;
    }
}
