/*
 * A serializable node with a name and a timestamp, linked upward through parent.
 */
package com.brararen.model;

import java.io.Serializable;

public class ChainNode implements Serializable {
	public String name;
	public long timestamp;
	public ChainNode parent;
}
