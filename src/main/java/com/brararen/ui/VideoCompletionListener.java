package com.brararen.ui;

import com.brararen.model.Video;
import com.brararen.player.CompletionListener;
import com.brararen.player.MediaPlayerInterface;

/**
 * At the end of an episode the next one plays; after the last one, or for anything but a video,
 * the player closes.
 */
class VideoCompletionListener implements CompletionListener {
    final PlayerActivity activity;

    VideoCompletionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayerInterface player) {
        int next = this.activity.getNeighborIndex(true, this.activity.playIndex + 1);
        // The bounds check closes the player whenever getNeighborIndex gives no index inside
        // playItems.
        if (this.activity.playInfo instanceof Video && next >= 0
                && next < this.activity.playItems.length) {
            // Any playInfo that is not a Video skips this branch and closes.
            this.activity.setPlayIndex(next, 0);
        } else {
            this.activity.finish();
        }
    }
}
