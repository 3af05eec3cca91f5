/*
 * Receives buffering progress percentages from a player wrapper.
 */
package com.brararen.player;

public interface BufferingListener {
    public void onBufferingUpdate(MediaPlayerInterface mp, int percent);
}
