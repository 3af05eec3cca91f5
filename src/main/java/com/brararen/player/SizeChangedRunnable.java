/*
 * Carries a new video size from setSurfaceSize to the event handler's thread, where run reports it
 * to the player's size-changed listener.
 */
package com.brararen.player;

class SizeChangedRunnable implements Runnable {
	final LivePlayerController player;
	final int width;
	final int height;

	SizeChangedRunnable(LivePlayerController player, int width, int height) {
		this.player = player;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		player.sizeChangedListener.onVideoSizeChanged(player, width, height);
	}

}
