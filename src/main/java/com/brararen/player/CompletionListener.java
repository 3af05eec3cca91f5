/*
 * Called when a player wrapper reaches the end of playback.
 */
package com.brararen.player;

public interface CompletionListener {
	public void onCompletion(MediaPlayerInterface mp);
}
