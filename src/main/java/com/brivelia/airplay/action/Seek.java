/*
 * Scrub command with a "position" parameter from the given double, typed 4.
 */
package com.brivelia.airplay.action;

public class Seek extends Scrub {
	public Seek(double position) {
		addParameter("position", position);
	}
	
	@Override
	public int getCommandType() {
		return 4;
	}
}
