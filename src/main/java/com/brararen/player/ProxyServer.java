/*
 * Serves a local HTTP endpoint for a player. Requests for /vst.m3u8 get the loaded playlist text,
 * or, for a live playlist once proxying has begun, a fresh copy fetched from the playlist's final
 * URL. Any other path is forwarded to the playlist's base URL with its query parameters appended.
 * Both serving paths apply the same conditional and range rules, which map to 200, 304, 412 or
 * 416. The playlist field must be set before the first request, because handle reads it without a
 * check.
 */
package com.brararen.player;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ProxyServer extends HttpServer {

	ProxySession playlist;
	boolean proxied = false;
	private Context context;

	public ProxyServer(Context context) {
		this(context, 20142);
	}
	
	public ProxyServer(Context context, int port) {
		super(port);
		this.context = context;
		this.localUrl = "http://localhost:" + port + "/vst.m3u8";
	}

	public static void proxyUrl(String base, String target, HttpRequest request,
			HttpResponse response) {
		proxyRemote(base + target, request, response);
	}

	/**
	 * Opens the remote URL, derives a weak ETag from its Last-Modified time, and streams the body
	 * back while honouring Range and If-Range. I/O errors are printed, not thrown, so the caller
	 * never sees a failure.
	 */
	public static void proxyRemote(String url, HttpRequest request,
			HttpResponse response) {
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			long len = conn.getContentLength();
			long lastModified = conn.getHeaderFieldDate("Last-Modified", 0);
			in = conn.getInputStream();
	
			// When the remote sends no Last-Modified, getHeaderFieldDate returns the default 0, so
			// the tag becomes W/"0".
			String etag = "W/\"" + lastModified + "\"";
	
			// Process preconditions and range request
			long[] range = request.rangeFor(len);
			int status;
			if (range == null) {
				status = conditionalStatus(request, lastModified, etag);
			} else {
				// With If-Range, a mismatching ETag or a resource modified after the given date
				// drops the range, and the full body is sent with 200. A matching validator keeps
				// the range, and sendHeaders then turns the 200 into a 206.
				String ifRange = request.getHeaders().get("If-Range");
				if (ifRange == null) {
					// Without If-Range, a start at or past the length is unsatisfiable. For
					// example, range [10,20] with len 10 gives 416.
					status = (range[0] >= len) ? 416 : conditionalStatus(
							request, lastModified, etag);
				} else if (range[0] >= len) {
					// unsatisfiable range with If-Range: send whole with 200
					status = 200;
					range = null;
				} else {
					if (ifRange.startsWith("\"") || ifRange.startsWith("W/")) { // etag?
						if (!ifRange.equals(etag)) {
							range = null;
							status = 200;
						} else {
							status = 200;
						}
					} else {
						Date date = request.getHeaders().getDate("If-Range");
						range = (date == null || lastModified <= date.getTime()) ? range
								: null;
						status = 200;
					}
				}
			}
	
			HttpHeaders headers = response.getHeaders();
			switch (status) {
			case 200:
				// Passing 0 and null means no Last-Modified or ETag header is added to proxied
				// content.
				response.sendHeaders(200, len, 0, null,
						"application/vnd.apple.mpegurl", range);
				response.sendBody(in, len, range);
				break;
			case 304:
				response.writeStatusLine(304);
				break;
			case 412:
				response.writeStatusLine(412);
				break;
			case 416:
				headers.set("Content-Range", "bytes */" + len);
				response.writeStatusLine(416);
				break;
			default:
				response.writeStatusLine(500); // internal error
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serves the in-memory playlist text with the same precondition handling as proxyRemote, but
	 * takes its validators from the playlist's lastModified. Unlike proxyRemote, it lets
	 * exceptions propagate to the caller.
	 */
	public void serveText(String content, HttpRequest request, HttpResponse response)
			throws IOException {
		byte[] data = content.getBytes();
		long len = data.length;
		long lastModified = playlist.lastModified;
		String etag = "W/\"" + lastModified + "\"";

		// Process preconditions and range request
		long[] range = request.rangeFor(len);
		int status;
		if (range == null) {
			status = conditionalStatus(request, lastModified, etag);
		} else {
			String ifRange = request.getHeaders().get("If-Range");
			if (ifRange == null) {
				status = (range[0] >= len) ? 416 : conditionalStatus(
						request, lastModified, etag);
			} else if (range[0] >= len) {
				// unsatisfiable range with If-Range: send whole with 200
				status = 200;
				range = null;
			} else {
				if (ifRange.startsWith("\"") || ifRange.startsWith("W/")) { // etag?
					if (!ifRange.equals(etag)) {
						range = null;
						status = 200;
					} else {
						status = 200;
					}
				} else {
					Date date = request.getHeaders().getDate("If-Range");
					range = (date == null || lastModified <= date.getTime()) ? range
							: null;
					status = 200;
				}
			}
		}

		HttpHeaders headers = response.getHeaders();
		switch (status) {
		case 200:
			response.sendHeaders(200, len, lastModified, etag,
					"application/vnd.apple.mpegurl", range);
			response.out.write(data);
			response.out.flush();
			break;
		case 304:
			// A 304 repeats the validators so the client can keep its cached copy current.
			headers.set("ETag", etag);
			headers.set("Last-Modified", formatDate(lastModified));
			response.writeStatusLine(304);
			break;
		case 412:
			response.writeStatusLine(412);
			break;
		case 416:
			headers.set("Content-Range", "bytes */" + len);
			response.writeStatusLine(416);
			break;
		default:
			response.writeStatusLine(500); // internal error
			break;
		}
	}

	@Override
	protected void handle(HttpRequest request, HttpResponse response)
			throws IOException {
		String target = request.getPath();
		if ("/vst.m3u8".equals(target)) {
			if (proxied && playlist.live) {
				proxyRemote(playlist.finalUrl, request, response);
			} else {
				serveText(playlist.content, request, response);
			}
		} else {
			// Rebuilds the query string in the map's iteration order. For example, {a=1} gives
			// "?a=1&", and a request with no parameters gives just "?".
			Map<String, String> params = request.getParams();
			Iterator<String> iter = params.keySet().iterator();
			StringBuffer sb = new StringBuffer();
			sb.append("?");
			while (iter.hasNext()) {
				String name = iter.next();
				sb.append(name + "=" + params.get(name) + "&");
			}
			// Once any non-playlist request arrives, later requests for a live playlist are
			// fetched from finalUrl instead of served from memory.
			proxied = true;
			proxyUrl(playlist.baseUrl, target + sb.toString(), request, response);
		}

	}

	 private final String localUrl;

	/**
	 * Returns the local URL of the served playlist.
	 */
	public String getLocalUrl() {
		return localUrl;
	}
}
