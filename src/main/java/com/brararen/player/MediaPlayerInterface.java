/*
 * Declares the playback operations a player implements: opening a path with headers, transport
 * controls, seeking, and position and capability queries.
 */
package com.brararen.player;

import java.util.Map;

public interface MediaPlayerInterface {
	void start();

	void seekTo(int pos);

	void open(String path, Map<String, String> headers);

	void stop();

	void pause();

	int getCurrentPosition();

	int getDuration();

	boolean isPlaying();

	boolean canPause();

	boolean canSeek();

	boolean isSeekable();

}
