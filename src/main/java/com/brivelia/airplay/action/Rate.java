/*
 * Base for Play and Pause: stores the given rate string as "value" and builds a rate command.
 */
package com.brivelia.airplay.action;

public abstract class Rate extends Command {
	public Rate(String value) {
		addParameter("value", value);
	}
	
	@Override
	public String getCommandString() {
		return constructCommand("rate", null);
	}
}
