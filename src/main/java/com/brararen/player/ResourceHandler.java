package com.brararen.player;

import java.io.IOException;

/**
 * Serves the requests of one path prefix of a {@link PathRouter}.
 */
public interface ResourceHandler {

	/**
	 * Serves the request and returns the response status.
	 */
	int serve(HttpRequest request, HttpResponse response) throws IOException;
}
