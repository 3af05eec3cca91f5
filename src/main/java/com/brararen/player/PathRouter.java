package com.brararen.player;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A router that routes requests to the appropriate {@link ResourceHandler},
 * according to the longest path prefix match.
 * 
 * <p>For instance, suppose a router with the following routings:
 * <ul>
 * <li>/dir1 ---> handler1
 * <li>/dir1/dir2 ---> handler2
 * <li>/dir1/dir2/dir3 ---> handler3
 * </ul> 
 * <p>A request with /dir1/dir5/file.ext would get handled by handler1, 
 * and one with /dir1/dir2/dir4 would get handled by handler2.
 */

public class PathRouter {
		
	/** The (prefix) names in the routing. */
	protected final Set<String> names = new CopyOnWriteArraySet<String>();

	/** A map from prefixes to their handlers. */
	protected final Map<String, ResourceHandler> handlers = 
			new ConcurrentHashMap<String, ResourceHandler>();
	
	/** The default document index file name. */
	protected volatile String defaultIndex = "index.html";

	/** The root path of this router. */	
	protected final String rootPath;
	
	/**
	 * Constructs a router with the given root path.
	 */
	public PathRouter(String rootPath) {		
		this.rootPath = rootPath;
	}

	/**
	 * Finds the handler responsible for the given path, 
	 * if any, according to the longest path prefix match.
	 * @param path the path to find {@link ResourceHandler} for.
	 * @return the handler, or null if not found. 
	 */
	public ResourceHandler findHandler(String path) {
		ResourceHandler handler = null;
		// The lookup starts at the path's prefix and walks up through parentOf until a handler is
		// found or null is returned.
		String prefix = HttpServer.prefixOf(path, '/');
		// Each step tries a shorter prefix, so the longest registered match wins.
		while (handler == null && prefix != null) {			
			handler = handlers.get(prefix);
			prefix = HttpServer.parentOf(prefix);
		}
		return handler;
	}
	
	public String getRootPath() {
		return rootPath;
	}

	/**
	 * Returns an unmodifiable set of names.
	 */
	public Set<String> getNames() {
		// This is a read-only view that still reflects later changes to names.
		return Collections.unmodifiableSet(names);
	}

	public String getDefaultIndex() {
		return defaultIndex;
	}

}
