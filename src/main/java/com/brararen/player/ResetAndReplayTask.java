/*
 * Resets the platform player and reopens the owner's current URL; it is started on its own thread
 * after an I/O error.
 */
package com.brararen.player;

import android.media.MediaPlayer;

/**
 * 重设并重新播放
 *
 */
class ResetAndReplayTask implements Runnable {

	final AndroidMediaPlayer owner;
	final MediaPlayer player;

	ResetAndReplayTask(AndroidMediaPlayer owner, MediaPlayer player) {
		this.owner = owner;
		this.player = player;
	}

	@Override
	public void run() {
		player.reset();
		owner.play(owner.currentUrl);
	}
	
}
