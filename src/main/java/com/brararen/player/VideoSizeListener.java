package com.brararen.player;

public interface VideoSizeListener {
    public void onVideoSizeChanged(MediaPlayerInterface mp, int width, int height);
}
