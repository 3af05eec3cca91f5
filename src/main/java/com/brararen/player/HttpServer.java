package com.brararen.player;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on the loopback interface. A {@link ListenerThread} accepts connections and
 * hands each to the executor; every connection serves one request, which subclasses answer in
 * {@link #handle(HttpRequest, HttpResponse)}.
 */
public abstract class HttpServer {

	/** Status line texts, indexed by status code. */
	public static final String[] STATUS_TEXT = new String[600];
	/**
	 * Status codes 0 to 599 index this array. Every unset code reads "Unknown Status".
	 */
	public static final byte[] CRLF = { '\r', '\n' };

	static {
		Arrays.fill(STATUS_TEXT, "Unknown Status");
		STATUS_TEXT[100] = "Continue";
		STATUS_TEXT[200] = "OK";
		STATUS_TEXT[204] = "No Content";
		STATUS_TEXT[206] = "Partial Content";
		STATUS_TEXT[301] = "Moved Permanently";
		STATUS_TEXT[302] = "Found";
		STATUS_TEXT[304] = "Not Modified";
		STATUS_TEXT[400] = "Bad Request";
		STATUS_TEXT[403] = "Forbidden";
		STATUS_TEXT[404] = "Not Found";
		STATUS_TEXT[405] = "Method Not Allowed";
		STATUS_TEXT[412] = "Precondition Failed";
		STATUS_TEXT[416] = "Requested Range Not Satisfiable";
		STATUS_TEXT[500] = "Internal Server Error";
		STATUS_TEXT[501] = "Not Implemented";
		STATUS_TEXT[502] = "Bad Gateway";
		STATUS_TEXT[503] = "Service Unavailable";
	}

	final int port;
	volatile ServerSocket serverSocket;
	Executor executor;

	public HttpServer(int port) {
		this.port = port;
	}

	/**
	 * Opens the server socket and starts accepting connections.
	 */
	public void start() throws IOException {
		ServerSocket ss = new ServerSocket();
		// Lets a restart bind the port again while old connections linger in TIME_WAIT.
		ss.setReuseAddress(true);
		// Binds to loopback only, so the server is not reachable from other hosts.
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		serverSocket = ss;
		// An executor set before start is kept. After stop, start creates a new pool.
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		new ListenerThread(this).start();
	}

	/**
	 * Closes the server socket, which ends the listener thread.
	 */
	public void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// already closed
		}
		serverSocket = null;
		if (executor instanceof ExecutorService) {
			((ExecutorService) executor).shutdown();
		}
		executor = null;
	}

	/**
	 * Reads a request from the connection and answers it.
	 */
	protected void handleConnection(Socket socket) throws IOException {
		InputStream in = new BufferedInputStream(socket.getInputStream(), 4096);
		OutputStream out = new BufferedOutputStream(socket.getOutputStream(), 4096);
		HttpResponse response = new HttpResponse(this, out);
		// Every connection serves exactly one request, so each response closes it.
		response.getHeaders().set("Connection", "close");
		HttpRequest request;
		try {
			request = HttpRequest.read(in);
		} catch (IOException e) {
			// A malformed request gets a 400. A connection closed before any request line gets no
			// answer.
			response.sendStatusPage(400);
			return;
		}
		if (request == null) {
			return;
		}
		if ("HEAD".equals(request.getMethod())) {
			response.setHeadOnly(true);
		}
		handle(request, response);
		// The output is buffered, so nothing reaches the client until this flush.
		out.flush();
	}

	/**
	 * Answers one request. The default answers 404.
	 */
	protected void handle(HttpRequest request, HttpResponse response) throws IOException {
		response.sendStatusPage(404);
	}

	/**
	 * Formats a time in ms as an RFC 1123 date in GMT.
	 */
	public static String formatDate(long time) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(time));
	}

	/**
	 * Evaluates the conditional headers of a request against a resource's last modification time
	 * and ETag: 200 to serve it, 304 when the client's copy is current, 412 when a precondition
	 * fails.
	 */
	public static int conditionalStatus(HttpRequest request, long lastModified, String etag) {
		HttpHeaders headers = request.getHeaders();
		// HTTP dates carry whole seconds, so times are compared in seconds. A lastModified of 1500
		// ms equals an If-Modified-Since of 1000 ms.
		long modifiedSecs = lastModified / 1000;
		// Checks run in the order If-Match, If-Unmodified-Since, If-None-Match. When If-None-Match
		// is present, If-Modified-Since is ignored.
		String ifMatch = headers.get("If-Match");
		if (ifMatch != null && !matchesTag(ifMatch, etag, true)) {
			return 412;
		}
		Date ifUnmodifiedSince = headers.getDate("If-Unmodified-Since");
		if (ifUnmodifiedSince != null && modifiedSecs > ifUnmodifiedSince.getTime() / 1000) {
			return 412;
		}
		boolean getOrHead = "GET".equals(request.getMethod()) || "HEAD".equals(request.getMethod());
		String ifNoneMatch = headers.get("If-None-Match");
		if (ifNoneMatch != null) {
			if (matchesTag(ifNoneMatch, etag, false)) {
				return getOrHead ? 304 : 412;
			}
		} else {
			Date ifModifiedSince = headers.getDate("If-Modified-Since");
			// An unknown modification time (0 or less) never yields 304 here.
			if (getOrHead && ifModifiedSince != null && lastModified > 0
					&& modifiedSecs <= ifModifiedSince.getTime() / 1000) {
				return 304;
			}
		}
		return 200;
	}

	private static boolean matchesTag(String list, String etag, boolean strong) {
		// "*" matches any resource that has an ETag.
		if (list.trim().equals("*")) {
			return etag != null;
		}
		// Strong comparison never matches a weak tag.
		if (etag == null || (strong && etag.startsWith("W/"))) {
			return false;
		}
		String bare = etag.startsWith("W/") ? etag.substring(2) : etag;
		for (String tag : list.split(",")) {
			tag = tag.trim();
			// Weak comparison ignores the "W/" prefix on both sides, so W/"a" matches "a".
			if (strong ? tag.equals(etag) : (tag.startsWith("W/") ? tag.substring(2) : tag).equals(bare)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies len bytes, or everything up to the end of the stream when len is negative.
	 */
	public static void copyStream(InputStream in, OutputStream out, long len) throws IOException {
		byte[] buf = new byte[4096];
		while (len != 0) {
			// Reads at most one buffer, or the bytes still owed when fewer remain.
			int n = in.read(buf, 0, len < 0 || len > buf.length ? buf.length : (int) len);
			if (n == -1) {
				// With a known length, an early end of stream is an error. A negative length
				// simply stops there.
				if (len > 0) {
					throw new IOException("unexpected end of stream");
				}
				break;
			}
			out.write(buf, 0, n);
			if (len > 0) {
				len -= n;
			}
		}
	}

	/**
	 * Escapes the five characters that matter in HTML text and quoted attributes. s must not be
	 * null.
	 */
	public static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the path without trailing occurrences of c.
	 */
	public static String prefixOf(String path, char c) {
		// "/a//" gives "/a", and "///" gives "".
		int end = path.length();
		while (end > 0 && path.charAt(end - 1) == c) {
			end--;
		}
		return path.substring(0, end);
	}

	/**
	 * Returns the parent of a path ("/a/b" gives "/a", "/a" gives ""), or null above the root.
	 */
	public static String parentOf(String path) {
		// "/a/b/" gives "/a". "/" and a path with no slash give null.
		path = prefixOf(path, '/');
		int slash = path.lastIndexOf('/');
		return slash < 0 ? null : path.substring(0, slash);
	}
}
