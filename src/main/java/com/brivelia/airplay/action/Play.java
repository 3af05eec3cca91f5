/*
 * Play command: a rate command with value 1.000000, typed 1.
 */
package com.brivelia.airplay.action;

public class Play extends Rate {
	public Play() {
		super("1.000000");
	}
	
	@Override
	public int getCommandType() {
		return 1;
	}
}
