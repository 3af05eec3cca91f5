/*
 * Loads an HLS-style playlist from a local file or an HTTP URL. It keeps the full text, the base
 * URL where it was finally fetched, its modification time, and each #EXTINF segment's duration and
 * running offset in milliseconds. segmentAt maps a playback position to the segment that contains
 * it and records that segment's index.
 */
package com.brararen.player;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ProxySession {
	private int currentIndex = -1;
	private int totalDuration = 0;
	private int cursor = 0;

	String baseUrl;
	String content;
	String finalUrl;
	boolean live = false;
	long lastModified;
	private ArrayList<SeekSegment> segments = new ArrayList<SeekSegment>();

	private static ProxySession parse(Context context, InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;
		ProxySession playlist = new ProxySession();
		StringBuffer sb = new StringBuffer();
		while ((line = br.readLine()) != null) {
			sb.append(line + "\n");

			// For example, "#EXTINF:9.5,title" is stripped to "9.5", which gives a duration of
			// 9500 and an offset equal to the total of the segments before it.
			if (line.startsWith("#EXTINF:")) {
				SeekSegment segment = new SeekSegment();
				segment.duration = (int) (Float.parseFloat(line.replaceAll(
						"#EXTINF:|,.*", "")) * 1000);
				segment.offset = playlist.totalDuration;
				playlist.totalDuration += segment.duration;
				playlist.segments.add(segment);
			}
		}
		playlist.content = sb.toString();
		return playlist;
	}

	/**
	 * Returns null instead of throwing when the file or URL cannot be read or parsed.
	 */
	public static ProxySession load(Context context, String url) {
		ProxySession playlist = null;
		try {
			playlist = fetch(context, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playlist;
	}

	private static HttpURLConnection openConnection(String url)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setRequestProperty("User-Agent",
				"Mozilla/5.0 (VST 1.0; GGwlPlayer/QQ123456789)");
		return conn;
	}

	private static ProxySession fetch(Context context, String url)
			throws IOException {
		// A path that exists on disk takes precedence over treating the string as a URL.
		File playlistFile = new File(url);
		if (playlistFile.exists()) {
			ProxySession playlist = parse(context, new FileInputStream(playlistFile));
			playlist.lastModified = playlistFile.lastModified();
			return playlist;
		} else {
			ProxySession playlist;
			HttpURLConnection conn = null;
			try {
				// Redirects are followed by hand: each Location header opens a new connection, so
				// conn ends on the last hop. The static call changes the default for every later
				// HttpURLConnection in the process.
				HttpURLConnection.setFollowRedirects(false);
				conn = openConnection(url);
				String location;
				while ((location = conn.getHeaderField("Location")) != null) {
					conn.disconnect();
					conn = openConnection(location);
				}

				playlist = parse(context, conn.getInputStream());

				URL finalUrl = conn.getURL();
				playlist.baseUrl = finalUrl.getAuthority()
						+ finalUrl
								.getPath()
								.substring(0,
										finalUrl.getPath().lastIndexOf("/"));
				if (!playlist.baseUrl.startsWith("http://")) {
					playlist.baseUrl = finalUrl.getProtocol() + "://" + playlist.baseUrl;
				}

				playlist.finalUrl = finalUrl.toString();
				playlist.lastModified = conn.getLastModified();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return playlist;
		}
	}

	public int getTotalDuration() {
		if (this.totalDuration == -1) {
			for (SeekSegment seg : segments) {
				this.totalDuration += seg.duration;
			}
		}
		return this.totalDuration;
	}

	/**
	 * Walks the cumulative durations. With segments of 4000 and 5000, position 4000 returns the
	 * second segment, because 9000 > 4000, and sets currentIndex to 1. A position at or past the
	 * total returns null.
	 */
	public SeekSegment segmentAt(int position) {
		SeekSegment seg = null;
		for (int pos = 0, i = 0; i < segments.size(); i++) {
			seg = segments.get(i);
			pos += seg.duration;
			if (pos > position) {
				currentIndex = i;
				break;
			}
			seg = null;
		}
		return seg;
	}
}
