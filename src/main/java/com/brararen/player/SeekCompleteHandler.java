/*
 * Reports buffering end to the owner's info listener when the platform player finishes a seek,
 * closing the buffering start that seekTo announced.
 */
package com.brararen.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

/**
 *  跳转完成后通知缓冲结束
 */
class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
	
	final AndroidMediaPlayer player;

	SeekCompleteHandler(AndroidMediaPlayer player) {
		this.player = player;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (player.infoListener != null)
			player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
	}
}
