/*
 * Receives a player's error type and code; returns whether handled.
 */
package com.brararen.player;

public interface ErrorListener {
    public boolean onError(MediaPlayerInterface mp, int errorType, int code);
}
