/*
 * A live category made of an id and a name.
 */
package com.brararen.model;

import java.io.Serializable;

public class LiveType implements Serializable {
	public String typeId;
	public String name;
	
	@Override
	public String toString() {
		// Labels are joined straight to values: id "5" and name "News" print as "[LiveType:
		// id5,nameNews]".
		return "[LiveType: id" + typeId  + ",name" + name + "]";
	}
}
