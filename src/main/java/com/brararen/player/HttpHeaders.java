package com.brararen.player;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The headers of an HTTP request or response, kept in their order; names match case-insensitively.
 */
public class HttpHeaders {

	/**
	 * Pairs of {name, value} in insertion order. A name may occur more than once.
	 */
	private final List<String[]> headers = new ArrayList<String[]>();

	public HttpHeaders() {
	}

	/**
	 * Returns the value of the first header with the given name, or null.
	 */
	public String get(String name) {
		for (String[] h : headers) {
			if (h[0].equalsIgnoreCase(name))
				return h[1];
		}
		return null;
	}

	/**
	 * Returns the header's value as a date, or null if it is absent or not an HTTP date.
	 */
	public Date getDate(String name) {
		String value = get(name);
		if (value == null)
			return null;
		// The three HTTP date forms, tried in turn: RFC 1123, RFC 850 and asctime. The first that
		// parses wins.
		String[] patterns = { "EEE, dd MMM yyyy HH:mm:ss z", "EEEE, dd-MMM-yy HH:mm:ss z",
				"EEE MMM d HH:mm:ss yyyy" };
		for (String p : patterns) {
			// Each pattern gets a new formatter because SimpleDateFormat is not thread-safe. GMT
			// applies to the zone-less asctime form.
			SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				return f.parse(value.trim());
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}

	/**
	 * Adds a header, without replacing one of the same name.
	 */
	public void add(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/**
	 * Replaces the value of the header with the given name, or adds it.
	 */
	public void set(String name, String value) {
		for (String[] h : headers) {
			// Only the first header of that name is changed. Later ones of the same name stay.
			if (h[0].equalsIgnoreCase(name)) {
				h[1] = value;
				return;
			}
		}
		add(name, value);
	}

	public boolean contains(String name) {
		return get(name) != null;
	}

	/**
	 * Writes each header as "Name: value" and CRLF, then the empty line that ends the headers.
	 */
	public void writeTo(OutputStream out) throws IOException {
		for (String[] h : headers) {
			// ISO-8859-1 writes one byte per char. Chars outside it come out as '?'.
			out.write((h[0] + ": " + h[1]).getBytes("ISO8859_1"));
			out.write(HttpServer.CRLF);
		}
		out.write(HttpServer.CRLF);
	}
}
