/*
 * Ties playback to the video surface: its creation starts the pre-play network check, and its
 * destruction tears playback down.
 */
package com.brararen.ui;

import android.view.SurfaceHolder;

/**
 * Ties loading and teardown of playback to the video surface's lifetime.
 */
class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final PlayerActivity activity;

    SurfaceHolderCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.activity.checkNetworkBeforePlay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pending handler messages of what 3 are dropped first, so none of them runs against a
        // stopped player.
        this.activity.handler.removeMessages(3);
        this.activity.stopPlayback();
    }
}
