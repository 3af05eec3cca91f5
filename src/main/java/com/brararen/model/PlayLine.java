/*
 * A serializable play line with a name, url and key.
 */
package com.brararen.model;

import java.io.Serializable;

public class PlayLine implements Serializable {
	public String name;
	public String url;
	/**
	 * Holds -1 until a position is assigned.
	 */
	public int index = -1;
	public String key;
}
