/*
 * One route of a source: its position, name, url and play lines.
 */
package com.brararen.model;

import java.io.Serializable;

public class SourceRoute implements Serializable {
	public int index;
	public String name;
	public String url;
	/**
	 * Null until a VideoSource fetches or is given the lines.
	 */
	public PlayLine[] lines;
}
