package com.brararen.ui;

import com.brararen.player.MediaPlayerInterface;
import com.brararen.player.VideoSizeListener;

/**
 * Hands a new video size to the video view and has the UI handler (message 4) lay it out.
 */
class PlayerVideoSizeListener implements VideoSizeListener {
    final PlayerActivity activity;

    PlayerVideoSizeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerInterface player, int width, int height) {
        // Surface and visible sizes are both set to the video size before the layout message is
        // sent, so the handler sees the new values.
        activity.videoView.setSurfaceWidth(width);
        activity.videoView.setSurfaceHeight(height);
        activity.videoView.setVisibleWidth(width);
        activity.videoView.setVisibleHeight(height);
        // Message code 4 carries width in arg1 and height in arg2.
        activity.handler.sendMessage(activity.handler.obtainMessage(4, width, height));
    }
}
