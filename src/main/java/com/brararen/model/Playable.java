package com.brararen.model;

import java.io.Serializable;

/**
 * A serializable item with a label and an array of play sources.
 */
public interface Playable extends Serializable {
	public String getLabel();
	public PlaySource[] getSources();
}
