package com.brararen.ui;

import android.graphics.Color;

import com.brararen.player.MediaPlayerInterface;
import com.brararen.player.PreparedListener;

/**
 * On prepare, seeks to the requested or saved position, starts playback and sets up the controls.
 */
class VideoPreparedListener implements PreparedListener {
    final PlayerActivity activity;

    VideoPreparedListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayerInterface player) {
        if (player.isSeekable()) {
            // An explicit seekPosition above 0 wins over the saved history position.
            int position = this.activity.seekPosition > 0 ? this.activity.seekPosition
                    : this.activity.getHistoryPosition();
            // If both are 0 or less, playback starts from the beginning. An unseekable stream
            // skips the seek entirely.
            if (position > 0) {
                // Sought before start, so the first frames played come from this position.
                player.seekTo(position);
            }
        }
        // The player must already be playing when this returns (AndroidMediaPlayer checks it), so
        // it is started here; resumePlayback then updates the controls.
        player.start();
        this.activity.resumePlayback();
        this.activity.initSeekBar();
        this.activity.hideLoading();
        this.activity.updateSelectorButtons();
        this.activity.updateLiveUi();
        this.activity.showControls();
        // Transparent, uncovering the video behind the placeholder background.
        this.activity.videoView.setBackgroundColor(Color.TRANSPARENT);
    }
}
