/*
 * Turns LibVLC player events into updates of the controller's position, state and ended fields and
 * into calls to its listeners. Each event arrives as a message whose Bundle holds an "event" code
 * and, for some events, a "data" float. The no-argument Handler constructor binds this handler to
 * the Looper of the thread that built the controller. stop() polls the ended flag set here, and
 * the stop case also unregisters this handler from LibVLC's EventHandler.
 */
package com.brararen.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.videolan.libvlc.EventHandler;

class VlcEventHandler extends Handler {
	final LivePlayerController player;

	VlcEventHandler(LivePlayerController player) {
		super();
		this.player = player;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void handleMessage(Message msg) {
		try{
		Bundle b = msg.getData();
		int event = b.getInt("event");
		switch (event) {
		case EventHandler.MediaPlayerPositionChanged:
			// getCurrentPosition multiplies this by duration: 0.25 of a 120000 ms length gives
			// 30000.
			player.position = b.getFloat("data");
			break;
		case EventHandler.MediaPlayerVout:
			// checkSurface stops playback and returns false when no valid surface is attached, so
			// video output without a surface neither changes state nor notifies the info listener.
			if (player.checkSurface()) {
				player.ended = false;
				player.state = 3;
				if (player.infoListener != null)
					player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 100);
			}
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerVout");
			break;
		case EventHandler.MediaPlayerPlaying:
			// onPrepared is called, and state set to 2, only when a valid surface is attached.
			if (player.checkSurface() ) {
				player.ended = false;
				player.state = 2;
				if (player.preparedListener != null)
					player.preparedListener.onPrepared(player);
			}
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerPlaying");
			break;
		case EventHandler.MediaPlayerPaused:
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerPaused");
			break;
		case EventHandler.MediaPlayerStopped:
			if (player.infoListener != null)
				player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 100);
			player.state = 0;
			// Setting ended here ends the wait loop in stop().
			player.ended = true;
			// After a stop this handler receives no further LibVLC events.
			EventHandler.getInstance().removeHandler(this);
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerStopped");
			break;
		case EventHandler.MediaPlayerBuffering:
			if(player.infoListener!=null)
			{
				float percent = b.getFloat("data");
				// Below 100 reports buffering start with the truncated percent, so 42.7 gives 42;
				// 100 or more reports buffering end at 100.
				if(percent<100){
					player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START,
							(int)percent);
				}else{
					player.infoListener.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END,
							100);
				}
			}
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerBuffering");
			break;
		case EventHandler.MediaPlayerEndReached:
			// End of media sets state 5 and ended, which also releases a waiting stop().
			player.state = 5;
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerEndReached");
			player.ended = true;
			if (player.completionListener != null)
				player.completionListener.onCompletion(player);
			break;
		case EventHandler.MediaPlayerEncounteredError:
			// An error sets state -1 and ended, then reports MEDIA_ERROR_UNKNOWN with extra -1.
			player.state = -1;
			player.ended = true;
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  MediaPlayerEndReached");
			if (player.errorListener != null)
			{
				player.errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN,
						-1);
			}
			break;
		default:
			com.brararen.util2.Logger.info("VlcMediaPlayer", "VlcEventHandler  event ==" + event);
			break;
		}
		}catch(Exception t)
		{
			
		}
		// Any exception from a case or a listener is caught above, so the base Handler's
		// handleMessage still runs.
		super.handleMessage(msg);
	}

}
