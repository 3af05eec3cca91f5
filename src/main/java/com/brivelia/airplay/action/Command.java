package com.brivelia.airplay.action;

import java.io.UnsupportedEncodingException;

/**
 * One AirPlay request: method, path, query parameters and an optional text body, written as a
 * whole HTTP/1.1 request once the host is known.
 */
public abstract class Command {
	/**
	 * Subclasses may change the method before the request is built.
	 */
	protected String mMethod = "POST";
	private String mHost;
	private final StringBuilder mQuery = new StringBuilder();

	protected void addParameter(String name, Object value) {
		// Names and values go in as given, so they must already be fit for a URL query. Example:
		// position=12 then x=1 gives "?position=12&x=1".
		mQuery.append(mQuery.length() == 0 ? "?" : "&").append(name).append('=').append(value);
	}

	/**
	 * The request for the path, with the query of the added parameters, and with body (of type
	 * text/parameters) unless it is null.
	 */
	protected String constructCommand(String path, String body) {
		StringBuilder sb = new StringBuilder();
		sb.append(mMethod).append(" /").append(path).append(mQuery).append(" HTTP/1.1\r\n");
		// setHost must be called first, or the header reads "Host: null".
		sb.append("Host: ").append(mHost).append("\r\n");
		if (body != null) {
			sb.append("Content-Type: text/parameters\r\n");
		}
		// Counts UTF-8 bytes, not characters: "é" counts as 2. A null body sends length 0 and no
		// content type.
		sb.append("Content-Length: ").append(body == null ? 0 : byteLength(body)).append("\r\n");
		// The blank line ends the headers; the body, if any, follows it directly.
		sb.append("\r\n");
		if (body != null) {
			sb.append(body);
		}
		return sb.toString();
	}

	private static int byteLength(String s) {
		try {
			return s.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			return s.length();
		}
	}

	public void setHost(String host) {
		mHost = host;
	}

	public abstract String getCommandString();

	public abstract int getCommandType();
}
