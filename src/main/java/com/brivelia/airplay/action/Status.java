/*
 * Builds the status command, reported as command type 0.
 */
package com.brivelia.airplay.action;

public class Status extends Command {
	@Override
	public String getCommandString() {
		return constructCommand("status", null);
	}
	
	
	@Override
	public int getCommandType() {
		return 0;
	}
}
