package com.brararen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off pauses the floating player and marks its controls hidden; screen on marks them shown.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final FloatingPlayService service;

    ScreenStateReceiver(FloatingPlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen on only marks the controls shown; it does not resume playback.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.controlsVisible = false;
            // Pauses only a player that exists and is playing; a paused or missing player is left
            // alone.
            if (service.player != null && service.player.isPlaying()) {
                service.pausePlayback();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            service.controlsVisible = true;
        }
    }
}
