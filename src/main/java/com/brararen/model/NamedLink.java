/*
 * A serializable pair of a name and a link string.
 */
package com.brararen.model;

import java.io.Serializable;

public class NamedLink implements Serializable {
	public String name;
	public String link;
}
