/*
 * Pause command: a rate command with value 0.000000, typed 2.
 */
package com.brivelia.airplay.action;

public class Pause extends Rate {
	public Pause() {
		super("0.000000");
	}
	
	@Override
	public int getCommandType() {
		return 2;
	}
}
