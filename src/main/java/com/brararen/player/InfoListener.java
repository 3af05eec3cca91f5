/*
 * Receives player info events, such as buffering start and end.
 */
package com.brararen.player;

public interface InfoListener {
    public boolean onInfo(MediaPlayerInterface mp, int what, int extra);
}
