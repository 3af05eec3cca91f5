package com.brararen.ui;

import com.brivelia.upnp.model.RemoteDevice;
import com.brararen.model.AppConfig;

/**
 * Relays callbacks from the remote renderer into the player screen.
 */
class PlayerRemoteListener implements RemoteDevice.RemotePlayerListener {
    final PlayerActivity activity;
    boolean played;

    PlayerRemoteListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStateChanged(int state) {
        // A stopped state before the device has played is the one it was in before this cast
        // (the first event of the subscription, or the new URI), not the end of the cast.
        if (state == RemoteDevice.STATE_PLAYING) {
            played = true;
        } else if (state == RemoteDevice.STATE_STOPPED && !played) {
            return;
        }
        // The callback may arrive off the main thread, so the UI work is posted to it.
        this.activity.runOnUiThread(new PlayStateRunnable(this, state));
    }

    @Override
    public void onPositionChanged(int total, int position) {
        // Live content has no seek bar position; out-of-range reports are dropped.
        if (!(this.activity.playInfo instanceof AppConfig) && position >= 0 && position <= total) {
            // Remote positions are in seconds, while the seek bar works in milliseconds, e.g. 90 s
            // becomes 90000. The maximum is set first, so the progress is not held to the old one.
            this.activity.seekBar.setMax(total * 1000);
            this.activity.seekBar.setProgress(1000 * position);
        }
    }
}
