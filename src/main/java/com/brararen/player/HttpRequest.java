package com.brararen.player;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request read from a connection: the request line and the headers.
 */
public class HttpRequest {

	protected String method;
	protected String uri;
	protected String version;
	protected String path;
	protected Map<String, String> params = new LinkedHashMap<String, String>();
	protected HttpHeaders headers = new HttpHeaders();

	/**
	 * Reads a request from the stream. Returns null when the stream ends before a request line.
	 * @throws IOException on a malformed request
	 */
	public static HttpRequest read(InputStream in) throws IOException {
		String line;
		// Blank lines before the request line are skipped.
		do {
			line = readLine(in);
			if (line == null) {
				return null;
			}
		} while (line.length() == 0);
		String[] parts = line.split(" ");
		// The request line needs exactly three space-separated parts, so a raw space in the uri
		// makes it invalid.
		if (parts.length != 3 || !parts[2].startsWith("HTTP/")) {
			throw new IOException("invalid request line: " + line);
		}
		HttpRequest req = new HttpRequest();
		req.method = parts[0];
		req.uri = parts[1];
		req.version = parts[2];
		// The headers end at the empty line, or at the end of the stream.
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			// A line without a colon, or with an empty name, fails the whole request.
			if (colon <= 0) {
				throw new IOException("invalid header: " + line);
			}
			req.headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
		int q = req.uri.indexOf('?');
		// URLDecoder also turns '+' into a space, in the path as well as in the parameters.
		req.path = decode(q < 0 ? req.uri : req.uri.substring(0, q));
		if (q >= 0) {
			for (String pair : req.uri.substring(q + 1).split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq));
				String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
				// A repeated name keeps its last value. A pair without '=' maps to "".
				req.params.put(name, value);
			}
		}
		return req;
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		return URLDecoder.decode(s, "UTF-8");
	}

	/**
	 * Bytes are read one at a time and each becomes one char, so non-ASCII text is taken as
	 * ISO-8859-1. A CR is dropped wherever it appears.
	 */
	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		// Returns null only when the stream ends before any byte of the line.
		return (c == -1 && sb.length() == 0) ? null : sb.toString();
	}

	public String getMethod() {
		return method;
	}

	/**
	 * The decoded path, without the query.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * The decoded query parameters.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public HttpHeaders getHeaders() {
		return headers;
	}

	/**
	 * Returns the byte range of a "Range: bytes=a-b" header as {start, end}, the end clamped to
	 * length - 1, or null when there is no single valid range.
	 */
	public long[] rangeFor(long length) {
		String header = headers.get("Range");
		if (header == null || !header.startsWith("bytes=") || header.indexOf(',') >= 0) {
			return null;
		}
		// Drops the "bytes=" prefix. For length 1000, "-100" gives {900, 999} and "500-" gives
		// {500, 999}.
		String spec = header.substring(6).trim();
		int dash = spec.indexOf('-');
		if (dash < 0) {
			return null;
		}
		try {
			long start;
			long end;
			// suffix: the last n bytes
			if (dash == 0) {
				// A suffix range is only meaningful when the total length is known.
				if (length < 0) {
					return null;
				}
				start = Math.max(0, length - Long.parseLong(spec.substring(1)));
				end = length - 1;
			} else {
				start = Long.parseLong(spec.substring(0, dash));
				end = dash == spec.length() - 1 ? length - 1 : Long.parseLong(spec.substring(dash + 1));
				if (length >= 0 && end > length - 1) {
					end = length - 1;
				}
			}
			// An inverted range inside a known length gives null. A start at or past the length is
			// returned as is, for the caller to answer.
			return (end < start && length >= 0 && start < length) ? null : new long[] { start, end };
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
