/*
 * Seeks the player to getSeekProgress() and then resumes playback. With no player it does nothing.
 */
package com.brararen.ui;

class PlayerResumeRunnable implements Runnable {
    final PlayerActivity activity;

    PlayerResumeRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.player != null) {
            this.activity.player.seekTo(this.activity.getSeekProgress());
            this.activity.resumePlayback();
        }
    }
}
