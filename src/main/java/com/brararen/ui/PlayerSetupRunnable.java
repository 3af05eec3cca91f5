/*
 * Prepares the player once the video surface is usable. It creates a player only if none exists,
 * attaches the activity's listeners and the surface, and then hands the url to the media handler.
 */
package com.brararen.ui;

import com.brararen.model.AppConfig;
import com.brararen.player.PlayerFactory;

class PlayerSetupRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerSetupRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the activity is finishing or before the surface is valid.
        if (!this.activity.isFinishing() && this.activity.videoView != null && this.activity.videoView.getHolder() != null && this.activity.videoView.getHolder().getSurface().isValid()) {
            if (this.activity.player == null) {
                // The second argument is true only for a directly playable url when no cast was
                // just started. The third is true for AppConfig play info. Clearing dlnaStarted
                // afterwards limits its effect to this one creation.
                this.activity.player = PlayerFactory.createPlayer(this.activity, !this.activity.dlnaStarted && PlayerFactory.isDirectPlayable(this.activity.url), this.activity.playInfo instanceof AppConfig);
                this.activity.dlnaStarted = false;
            }
            // Listeners and the surface are attached on every run, including to a reused player,
            // and always before the url is sent.
            this.activity.player.setCompletionListener(this.activity.completionListener);
            this.activity.player.setErrorListener(this.activity.errorListener);
            this.activity.player.setInfoListener(this.activity.infoListener);
            this.activity.player.setSizeChangedListener(this.activity.sizeListener);
            this.activity.player.setPreparedListener(this.activity.preparedListener);
            this.activity.player.setSurface(this.activity.videoView.getHolder().getSurface());
            // -3 hands the url over to the media thread
            this.activity.mediaHandler.sendMessage(this.activity.mediaHandler.obtainMessage(-3, this.activity.url));
        }
    }
}
