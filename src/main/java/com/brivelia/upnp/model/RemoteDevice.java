/*
 * Contract shared by playback targets. setUri loads media, play, pause, stop and seek control it,
 * and results come back through RemotePlayerListener as position pairs and STATE_ constants.
 */
package com.brivelia.upnp.model;

public interface RemoteDevice {
	
	final int STATE_ERROR 			= -1;
	final int STATE_STOPPED 		= 0;
	final int STATE_PREPARING 		= 1;
	final int STATE_PLAYING 		= 2;
	final int STATE_PAUSED 			= 3;
	
	String getDisplay();
	boolean setUri(String url, int prefetchValue);
	int getPlayState();
	boolean play();
	boolean pause();
	boolean stop();
	boolean seek(long pos);
	void shutdown();
	void setRemotePlayerListener(RemotePlayerListener listener);

	public interface RemotePlayerListener {
		void onPositionChanged(int duration, int position);
		void onPlayStateChanged(int playState);
	}
}
