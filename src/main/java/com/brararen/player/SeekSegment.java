/*
 * Holds one playlist segment's length and its start time, both in milliseconds.
 */
package com.brararen.player;

public class SeekSegment {
	int duration;
	int offset;
}
