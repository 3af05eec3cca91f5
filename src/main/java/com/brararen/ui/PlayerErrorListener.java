/*
 * Error listener for the floating player that hands playback back to the full player when an error
 * occurs.
 */
package com.brararen.ui;

import com.brararen.player.ErrorListener;
import com.brararen.player.MediaPlayerInterface;

class PlayerErrorListener implements ErrorListener {
    final FloatingPlayService service;

    PlayerErrorListener(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public boolean onError(MediaPlayerInterface player, int what, int extra) {
        this.service.returnToPlayer();
        // Returning true reports the error as handled. The what and extra codes are not examined.
        return true;
    }
}
