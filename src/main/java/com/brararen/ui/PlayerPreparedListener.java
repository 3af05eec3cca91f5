/*
 * Prepared listener for the floating player. When the media is ready, it restores the saved
 * position, starts playback and swaps the load hint for the seek bar. It pauses again if the
 * controls are not visible.
 */
package com.brararen.ui;

import android.graphics.Color;

import com.brararen.player.MediaPlayerInterface;
import com.brararen.player.PreparedListener;

class PlayerPreparedListener implements PreparedListener {
    final FloatingPlayService service;

    PlayerPreparedListener(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void onPrepared(MediaPlayerInterface player) {
        // The saved position is applied only to seekable media. Other media starts from wherever
        // the player begins.
        if (player.isSeekable()) {
            this.service.player.seekTo(this.service.position);
        }
        this.service.resumePlayback();
        this.service.showSeekBar();
        this.service.hideLoadHint();
        // When controlsVisible is false, playback is started and then paused at once, so the
        // restored position is kept without playing.
        if (!this.service.controlsVisible) {
            this.service.pausePlayback();
        }
        // Transparent, uncovering the video behind the placeholder background.
        this.service.videoView.setBackgroundColor(Color.TRANSPARENT);
    }
}
