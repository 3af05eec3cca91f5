/*
 * Runnable that sets up the floating service's player. It creates the player if none exists,
 * attaches the service's listeners and video surface, and then asks the media thread to open the
 * service's URL.
 */
package com.brararen.ui;

import com.brararen.player.PlayerFactory;

class StartPlayerTask implements Runnable {
    final FloatingPlayService service;

    StartPlayerTask(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void run() {
        if (this.service.player == null) {
            // A player is created only when none exists. The factory is told whether the URL can
            // be played directly and whether it is live.
            this.service.player = PlayerFactory.createPlayer(this.service, PlayerFactory.isDirectPlayable(this.service.url), this.service.live);
        }
        // The listeners are attached each time this runs, even to a player that already existed.
        this.service.player.setCompletionListener(this.service.completionListener);
        this.service.player.setErrorListener(this.service.errorListener);
        this.service.player.setInfoListener(this.service.infoListener);
        this.service.player.setSizeChangedListener(this.service.sizeListener);
        this.service.player.setPreparedListener(this.service.preparedListener);
        this.service.player.setSurface(this.service.videoView.getHolder().getSurface());
        // The listeners and surface are set before message -3 with the URL is posted, so they are
        // in place when the media handler processes it.
        this.service.mediaHandler.sendMessage(this.service.mediaHandler.obtainMessage(-3, this.service.url));
    }
}
