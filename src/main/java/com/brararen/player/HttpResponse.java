package com.brararen.player;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Formatter;

/**
 * Represents an HTTP response. Note that the actual (binary) body data 
 * is written directly on the {@link OutputStream} provided by this
 * response, rather than set or added as an object field.
 */
public class HttpResponse {
	
	final HttpServer server;
	
	/** The stream the response is written to. */
	public OutputStream out;
	
	/** The headers. */
	protected HttpHeaders headers;
	
	/** Set when request is HEAD, so no body data is sent. */    			
	protected boolean headOnly;
	
	/**
	 * Constructor.
	 * @param server the server that generates this response.
	 * @param out the socket's output stream to write the response headers
	 * and/or body data to.
	 */	
	public HttpResponse(HttpServer server, OutputStream out) {
		this.server = server;
		this.out = out;
		this.headers = new HttpHeaders();
	}

	/**
	 * Returns the {@link OutputStream} used to write the body data,
	 * or null if this response is header only.
	 */
	public OutputStream getOut() {
		// HEAD responses hand out null here, so callers must check before writing body bytes.
		return headOnly ? null : out;
	}
	
	/**
	 * Writes the response's status line and headers to the stream.
	 * @param status the status code of the response.
	 * @throws IOException if an I/O error occurs.
	 * @see #sendHeaders(int, long, long, String, String, long[])
	 */
	public void writeStatusLine(int status) throws IOException {

		// Set the date if it was not set.
		if (!headers.contains("Date")) {
			// A Date the caller set earlier is kept. Only a missing one is filled in.
			headers.set("Date", HttpServer.formatDate(System.currentTimeMillis()));
		}

		// Always set our server's name.
		headers.set("Server", "freeutils-HTTPServer/1.0");

		// send status and headers
		String line = "HTTP/1.1 " + status + " " + HttpServer.STATUS_TEXT[status];
		// STATUS_TEXT is indexed by the code, so status must lie within that array. The line is
		// sent as Latin-1 bytes.
		out.write(line.getBytes("ISO8859_1"));
		out.write(HttpServer.CRLF);
		headers.writeTo(out);
		// Flushing here sends the headers even when no body follows, as for 304 or HEAD.
		out.flush();
	}
	
	/**
	 * Sets the response's headers and writes its status line to the stream.
	 * @param status the status code of the response.
	 * @param resourceLength the entity length of the resource to return.
	 * @param lastModified the resource's last modification time, or 0 or less
	 * if no date is to be set.
	 * @param etag the resource's ETag, or null if no tag is to be set.
	 * @param mediaType the resource's media type. If null, "application/octet-stream"
	 * is used.
	 * @param range the byte range requested, or null if full resource requested.
	 * @throws IOException if an I/O error occurs.
	 */
	public void sendHeaders(int status, long resourceLength, long lastModified, 
			String etag, String mediaType, long[] range) 
					throws IOException {
		// Handle range request, if any
		if (range != null)  {
			// Example: range {0, 99} of a 1000-byte resource gives "bytes 0-99/1000" and a length
			// of 100. A negative length shows "*".
			headers.set("Content-Range", "bytes " + 
					range[0] + "-" + range[1] + "/" +
					(resourceLength >= 0 ? resourceLength : "*"));
			resourceLength = range[1]-range[0]+1;
			// Only a plain 200 becomes 206. Any other status passes through unchanged.
			if (status == 200) status = 206; // partial content
		}
		
		// Set the Content-Length header, unless the body is empty or the
		// length or transfer encoding was already set.
		if (resourceLength > 0 && !headers.contains("Content-Length") 
				&& !headers.contains("Transfer-Encoding")) {
			// A zero length sends no Content-Length. A header the caller already set, or a
			// Transfer-Encoding, takes precedence.
			headers.set("Content-Length", Long.toString(resourceLength));
		}
		
		// Set the Content-Type header, or default.
		if (!headers.contains("Content-Type")) {
			headers.set("Content-Type", 
					(mediaType == null) ? "application/octet-stream" : mediaType);
		}		
		
		// Set the last-modified header, if provided, and it wasn't set previously.
		if (lastModified > 0 && !headers.contains("Last-Modified")) {
			// A timestamp in the future is clamped to the current time.
			if (lastModified > System.currentTimeMillis())
				lastModified = System.currentTimeMillis(); // file is "modified now"
			headers.set("Last-Modified", HttpServer.formatDate(lastModified));
		}
		
		// Set the ETag header if given, and it wasn't set previously.
		if (etag != null && !headers.contains("ETag")) {
			headers.set("ETag", etag);			
		}
		
		// Finally, write status and headers
		writeStatusLine(status);
	}
		
	/**
	 * Sends a simple text response.
	 * @param status the response's status code.
	 * @param text the text body to send. If {@code HEAD} request, the content
	 * length is calculated but the body is not returned. 
	 */
	public void sendText(int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		// The ETag comes from String.hashCode, so equal text always yields the same tag.
		String etag = "\"H" + Integer.toHexString(text.hashCode()) + "\"";
		sendHeaders(status, bytes.length, -1, etag, "text/html; charset=utf-8", null);
		// For HEAD the headers still carry the full length, while the body is not written.
		if (!headOnly) out.write(bytes);
		out.flush();
	}

	/**
	 * Sets the response body and copies it to the output stream
	 * @param is the input stream to copy from.
	 * @param resourceLength the entity length, used here for copying.
	 * @param range the byte range requested, or null if full resource
	 * requested.
	 */	
	public void sendBody(InputStream is, long resourceLength, long[] range) 
			throws IOException {
		if (!headOnly) {
			if (range != null) {
				// Skip to beginning of range
				long n = range[0];
				// skip may return fewer bytes than asked, so this loops. A zero return ends with
				// an error instead of spinning.
				while (n > 0) {
					long skipped = is.skip(n);
					if (skipped == 0)
						throw new IOException("can't skip to " + range[0]);
					n -= skipped;
				}
				// Only the range's bytes are copied: {100, 199} copies 100 bytes.
				resourceLength = range[1]-range[0]+1;
			}
			HttpServer.copyStream(is, out, resourceLength);
		}
		// This flushes even for HEAD, so the buffered headers reach the client.
		out.flush();
	}

	/**
	 * Sets whether this response is header only, in which case no body
	 * data is written.
	 */
	public void setHeadOnly(boolean headOnly) {
		this.headOnly = headOnly;
	}
	
	/**
	 * Returns the headers of this response.
	 */
	public HttpHeaders getHeaders() {
		return headers;
	}

	/**
	 * Convenience method to send a simple HTML response for the given status
	 * code.
	 * @param status the response's status code.
	 * @throws IOException if an I/O error occurs.
	 */
	public void sendStatusPage(int status) throws IOException {
		// Codes below 400 get a smiling body, and all others an apology.
		sendHtmlPage(status, (status < 400) ? ":)" : "sorry it didn't work out :(");
	}

	/**
	 * Convenience method to send a simple HTML response.
	 * @param status the response's status code.
	 * @param msg the body of the document.
	 * @throws IOException if an I/O error occurs.
	 */
	public void sendHtmlPage(int status, String msg) throws IOException {
		Formatter f = new Formatter();
		// The message is HTML-escaped. The status must index STATUS_TEXT.
		f.format("<!DOCTYPE HTML PUBLIC \"-//IETF//DTD HTML 2.0//EN\">%n" +
				"<html>%n" + 
				"<head><title>%d %s</title></head>%n" + 
				"<body><h1>%d %s</h1>%n" + 
				"<p>%s</p>%n</body></html>", 
				status, HttpServer.STATUS_TEXT[status], 
				status, HttpServer.STATUS_TEXT[status], 
				HttpServer.escapeHtml(msg));
		sendText(status, f.toString());
	}

}
