/*
 * Pairs a list of named category links with a list of movie items.
 */
package com.brararen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeInfos implements Serializable {
	public ArrayList<NamedLink> categories;
	public ArrayList<MovieItem> movies;
}
