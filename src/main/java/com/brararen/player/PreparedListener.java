/*
 * Called once a player wrapper has finished preparing its source.
 */
package com.brararen.player;

public interface PreparedListener {
    public void onPrepared(MediaPlayerInterface mp);
}
