/*
 * Builds the stop command, reported as command type 3.
 */
package com.brivelia.airplay.action;

public class Stop extends Command {
	@Override
	public String getCommandString() {
		return constructCommand("stop", null);
	}

	@Override
	public int getCommandType() {
		return 3;
	}
}
