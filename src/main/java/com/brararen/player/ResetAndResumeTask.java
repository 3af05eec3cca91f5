/*
 * Resets the platform player and reopens the owner's local proxy URL after a prepare that did not
 * start playback.
 */
package com.brararen.player;

import android.media.MediaPlayer;

/**
 * 重设并开始播放
 *
 */
class ResetAndResumeTask implements Runnable {

	final AndroidMediaPlayer owner;
	final MediaPlayer player;

	ResetAndResumeTask(AndroidMediaPlayer owner, MediaPlayer player) {
		this.owner = owner;
		this.player = player;
	}

	@Override
	public void run() {
		player.reset();
		// onPrepared starts this task only while localServer is non-null.
		owner.play(owner.localServer.getLocalUrl());
	}
}
