/*
 * Receives the final playable URI found for a video site.
 */
package com.brararen.player;

public interface ParserCallBack {
	public void onUriFound(String videoSite, String uri);
}
