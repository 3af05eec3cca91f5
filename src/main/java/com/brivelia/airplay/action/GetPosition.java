/*
 * Sends the inherited scrub command with method GET, typed 5.
 */
package com.brivelia.airplay.action;

public class GetPosition extends Scrub {
	public GetPosition() {
		mMethod = "GET";
	}
	
	@Override
	public int getCommandType() {
		return 5;
	}
}
