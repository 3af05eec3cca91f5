/*
 * A playable movie entry. Its single play source is a GroupSource, which resolves the URL from
 * this item's url.
 */
package com.brararen.model;

public class MovieItem implements Playable {
	public String cover;
	public String url;
	public String label;
	public String area;
	
	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public PlaySource[] getSources() {
		// Each call creates a new source that refers back to this item.
		return new PlaySource[] { new GroupSource(this) };
	}
}
