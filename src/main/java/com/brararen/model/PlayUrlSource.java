/*
 * Play source for an AppConfig whose playUrls string holds URLs separated by '#', each becoming
 * one SourceRoute. The routes are built lazily on the first getUrl or getRoutes call, and the
 * first route becomes current. setRoute changes which URL getUrl returns. Lines are not supported:
 * setLine does nothing and both line getters return null.
 */
package com.brararen.model;

class PlayUrlSource implements PlaySource {
	final AppConfig owner;
	SourceRoute[] routes;
	SourceRoute currentRoute;
	
	PlayUrlSource(AppConfig owner) {
		this.owner = owner;
	}
	
	private void buildRoutes() {
		// For example, "a#b" gives two routes named 源0 and 源1, with indexes 0 and 1.
		String[] urls = this.owner.playUrls.split("#");
		
		this.routes = new SourceRoute[urls.length];
		for(int i=0; i<urls.length; i++) {
			SourceRoute route = new SourceRoute();
			route.index = i;
			route.url = urls[i];
			// For URLs on these live paths, the owner's key is appended as the query parameter k.
			if(route.url.toLowerCase().contains("myvst.net/live")||route.url.toLowerCase().contains("91vst.com/live")) {
				route.url += "?k=" + owner.getKey();
			}
			route.name = "源"+i;
			this.routes[i] = route;
		}
		this.currentRoute = this.routes[0];
	}
	
	@Override
	public String getUrl() {
		// If setRoute has already set a route, getUrl returns it without building the routes
		// array.
		if(this.currentRoute==null) this.buildRoutes();
		return this.currentRoute.url;
	}

	@Override
	public void setLine(PlayLine line) {

	}

	@Override
	public void setRoute(SourceRoute route) {
		this.currentRoute = route;
	}

	@Override
	public SourceRoute getRoute() {
		return this.currentRoute;
	}

	@Override
	public PlayLine getLine() {
		return null;
	}

	@Override
	public SourceRoute[] getRoutes() {
		if(this.routes==null) this.buildRoutes();
		return this.routes;
	}

	@Override
	public PlayLine[] getLines() {
		return null;
	}

}
