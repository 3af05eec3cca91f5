/*
 * Chooses a player implementation and classifies playback URLs with case-insensitive string tests.
 * A null or empty URL counts as directly playable but not as m3u8.
 */
package com.brararen.player;

import android.content.Context;
import android.text.TextUtils;

public class PlayerFactory {

	public static BasePlayer createPlayer(Context context,
			boolean enableDirectPlay, boolean live) {
		BasePlayer player = null;
		
		if (enableDirectPlay) {
			player = new AndroidMediaPlayer(context, live);
		} else {
			player = new LivePlayerController(context);
		}
		return player;
	}

	public static boolean isDirectPlayable(String url) {
		boolean r = true;
		if (!TextUtils.isEmpty(url)) {
			String playURLLowerCase = url.toLowerCase();

			if (playURLLowerCase.startsWith("rtsp")
					|| playURLLowerCase.startsWith("rtmp")
					|| playURLLowerCase.startsWith("http://sync.box.qq.com")) {

				r = false;
			}
		}
		return r;
	}
	
	public static boolean isM3u8Url(String url) {
		boolean r = false;
		
		if (!TextUtils.isEmpty(url)) {
			String playURLLowerCase = url.toLowerCase();

			if (playURLLowerCase.endsWith("m3u8")
					|| playURLLowerCase.contains(".m3u8")
					|| playURLLowerCase.contains("=m3u8")
					|| playURLLowerCase.contains("/m3u8")) {

				r = true;
			}
		}
		
		return r;
	}

}
