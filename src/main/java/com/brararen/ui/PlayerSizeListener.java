/*
 * Resizes the floating player's video view to each reported video size, setting the surface and
 * visible sizes alike. For a live player it also sends message 4, carrying the width and height,
 * to the service's UI handler.
 */
package com.brararen.ui;

import com.brararen.player.LivePlayerController;
import com.brararen.player.MediaPlayerInterface;
import com.brararen.player.VideoSizeListener;

class PlayerSizeListener implements VideoSizeListener {
    final FloatingPlayService service;

    PlayerSizeListener(FloatingPlayService service) {
        this.service = service;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerInterface player, int width, int height) {
        service.videoView.setSurfaceWidth(width);
        service.videoView.setSurfaceHeight(height);
        service.videoView.setVisibleWidth(width);
        service.videoView.setVisibleHeight(height);

        // Only LivePlayerController instances send the message; other players only update the view
        // sizes.
        if (player instanceof LivePlayerController) {
            service.uiHandler.sendMessage(service.uiHandler.obtainMessage(
                4, width, height));
        }
    }
}
