/*
 * Click listener that toggles the floating player between playing and paused.
 */
package com.brararen.ui;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {
    final FloatingPlayService service;

    PlayPauseListener(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void onClick(View v) {
        // With no player the click does nothing.
        if (this.service.player != null) {
            // The player's current state decides which one is applied: pause when playing, resume
            // otherwise.
            if (this.service.player.isPlaying()) {
                this.service.pausePlayback();
            } else {
                this.service.resumePlayback();
            }
        }
    }
}
