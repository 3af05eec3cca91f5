/*
 * Gives PlaySource implementations a no-op setLine and setRoute and getters that return null. A
 * subclass such as GroupSource therefore only has to implement getUrl.
 */
package com.brararen.model;

public abstract class BaseSource implements PlaySource {
	@Override
	public void setLine(PlayLine line) {
		
	}

	@Override
	public void setRoute(SourceRoute route) {
		
	}

	@Override
	public SourceRoute getRoute() {
		return null;
	}

	@Override
	public PlayLine getLine() {
		return null;
	}

	@Override
	public SourceRoute[] getRoutes() {
		return null;
	}

	@Override
	public PlayLine[] getLines() {
		return null;
	}
}
