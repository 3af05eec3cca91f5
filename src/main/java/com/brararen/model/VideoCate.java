package com.brararen.model;

import java.io.Serializable;

/**
 * A serializable category with a name and a link; toString prints both.
 */
public class VideoCate implements Serializable {
	public String name;
	public String link;
	
	@Override
	public String toString() {
		return "[VideoCate:=  name=" + name + ", link=" + link +"]";
	}
}
