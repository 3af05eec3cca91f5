/*
 * Contract for an object that yields a play URL, which can be narrowed by choosing a route and a
 * line within that route.
 */
package com.brararen.model;

public interface PlaySource {
	public String getUrl();
	public void setLine(PlayLine line);
	public void setRoute(SourceRoute route);
	public SourceRoute getRoute();
	public PlayLine getLine();
	public SourceRoute[] getRoutes();
	public PlayLine[] getLines();
}
