/*
 * Surface callback for the floating player's video view. It starts the media thread and shows the
 * loading hint when the surface appears, and stops progress updates and signals the media handler
 * when it goes away.
 */
package com.brararen.ui;

import android.view.SurfaceHolder;

import com.brararen.index.R;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final FloatingPlayService service;

    VideoSurfaceCallback(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The media thread is started here because the player needs this surface to draw into.
        this.service.initMediaThread();
        this.service.showLoadHint(this.service.getString(R.string.laod_video));
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Message 3 drives the repeating progress refresh, so removing it stops updates for a
        // surface that no longer exists.
        this.service.uiHandler.removeMessages(3);
        if (this.service.player != null) {
            // Message -1 is sent only when a player exists.
            this.service.mediaHandler.sendEmptyMessage(-1);
        }
    }
}
