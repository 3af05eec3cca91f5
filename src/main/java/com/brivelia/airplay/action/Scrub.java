/*
 * Base for scrub commands: builds the scrub command string and defaults to type 4, which
 * GetPosition overrides.
 */
package com.brivelia.airplay.action;

public abstract class Scrub extends Command {
	@Override
	public String getCommandString() {
		return constructCommand("scrub", null);
	}

	@Override
	public int getCommandType() {
		return 4;
	}
}
