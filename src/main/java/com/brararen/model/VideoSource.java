/*
 * Resolves a play URL by choosing a route and then a line within it. getUrl returns the current
 * line's url when it is set. Otherwise it selects a route from routes by matching the current
 * route's name, then selects a line by name, first fetching the route's line list through
 * PlaylistFetcher if it is missing. The chosen route and line are stored, so later calls reuse
 * them until setRoute clears the line or setLine replaces it. Any exception during resolution is
 * printed, and getUrl returns null.
 */
package com.brararen.model;

import android.text.TextUtils;

import com.brararen.api.PlaylistFetcher;

import java.io.Serializable;

public class VideoSource implements PlaySource, Serializable {
	public String id;
	public String title;
	public String url;
	public SourceRoute[] routes;

	public SourceRoute route;
	public PlayLine line;

	private String getLineUrl() {
		return this.line.url;
	}

	/**
	 * Returns the position of the route whose name equals the current route's name. It returns 0
	 * when route is null or no name matches, because the loop then ends with index equal to
	 * length.
	 */
	private int findRouteIndex() {
		if (this.route != null) {
			int index = 0;
			for (SourceRoute candidate : this.routes) {
				if (candidate.name.equals(this.route.name)) {
					return index;
				}
				index++;
			}
			return index > this.routes.length - 1 ? 0 : index;
		}
		return 0;
	}

	/**
	 * Same rule for lines: the position of the line with the current line's name in route.lines,
	 * otherwise 0.
	 */
	private int findLineIndex() {
		if (this.route != null && this.line != null) {
			int index = 0;
			for (PlayLine line : this.route.lines) {
				if (line.name.equals(this.line.name))
					return index;
				index++;
			}
			return index > this.route.lines.length - 1 ? 0 : index;
		}
		return 0;
	}

	@Override
	public String getUrl() {
		try {
			if (this.line != null && !TextUtils.isEmpty(this.line.url)) {
				return getLineUrl();
			}

			// A route with no lines is swapped for the entry in routes that has the same name,
			// which may already carry lines.
			if (this.route == null || this.route.lines == null) {
				this.route = this.routes[findRouteIndex()];
			}
			if (this.route.lines != null) {
				this.line = this.route.lines[findLineIndex()];
				return getLineUrl();
			} else {
				String playlistUrl = this.route.url;
				// The query string is dropped before fetching, so "list?t=1" becomes "list" and a
				// URL without '?' is used whole.
				int index = playlistUrl.indexOf("?");
				if (index == -1)
					index = playlistUrl.length();
				// The fetched lines are stored on the route, so later calls for the same route do
				// not fetch again.
				this.route.lines = PlaylistFetcher
						.fetchPlaylist(playlistUrl.substring(0, index));
				this.line = this.route.lines[findLineIndex()];

				return getLineUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void setLine(PlayLine line) {
		this.line = line;
	}

	@Override
	public void setRoute(SourceRoute route) {
		// Clearing the line makes the next getUrl pick a line within the new route.
		this.route = route;
		this.line = null;
	}

	@Override
	public SourceRoute getRoute() {
		return this.route;
	}

	@Override
	public PlayLine getLine() {
		return this.line;
	}

	@Override
	public SourceRoute[] getRoutes() {
		return this.routes;
	}

	@Override
	public PlayLine[] getLines() {
		return this.route == null ? null : this.route.lines;
	}
}
