/*
 * Runs player queries on the controller's background action thread. A GET_DURATION message reads
 * the media length from LibVLC into the player's duration field.
 */
package com.brararen.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VlcActionHandler extends Handler {
	static final int GET_DURATION = 0x10;

	final LivePlayerController player;

	public VlcActionHandler(LivePlayerController player, Looper looper) {
		super(looper);
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		if (player.libVlc != null) {
			switch (msg.what) {
			case GET_DURATION:
				// getDuration returns before this message is handled, so the refreshed length is
				// only seen by a later call.
				player.duration = (int) player.libVlc.getLength();
				break;
			}
		}
	}
}
