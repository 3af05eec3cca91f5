package com.brivelia.upnp.model;

/**
 * An AirPlay receiver's answer: the status line and header lines, and the body (null without
 * Content-Length).
 */
public class AirPlayResponse {
	private final String mHeaders;
	private final String mContent;

	public AirPlayResponse(String headers, String content) {
		mHeaders = headers;
		mContent = content;
	}

	/** The status code of "HTTP/1.1 200 OK", or -1 when the status line can't be read. */
	public int getResponseCode() {
		// Only the first line is read; the split stops at two pieces, so the header lines are
		// never parsed. "HTTP/1.1 200 OK" gives "200".
		String[] status = mHeaders.split("\n", 2)[0].trim().split(" ");
		try {
			// A status line with no space, or a code that isn't a number, gives -1 instead of
			// throwing.
			return status.length > 1 ? Integer.parseInt(status[1]) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getHeaders() {
		return mHeaders;
	}

	public String getContent() {
		return mContent;
	}
}
