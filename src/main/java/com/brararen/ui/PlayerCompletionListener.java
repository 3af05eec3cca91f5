/*
 * Completion listener for the floating player that returns to the full player when playback ends.
 */
package com.brararen.ui;

import com.brararen.player.CompletionListener;
import com.brararen.player.MediaPlayerInterface;

class PlayerCompletionListener implements CompletionListener {
    final FloatingPlayService service;

    PlayerCompletionListener(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void onCompletion(MediaPlayerInterface player) {
        // It passes true, the same value the back button passes to exitToPlayer.
        this.service.exitToPlayer(true);
    }
}
