/*
 * Runs a WebView page that resolves a video site into a playable URI, exposing helpers to its
 * JavaScript under the name myvst. parser stores the site and loads the page, and the script reads
 * the site back through getVideoSite. It can fetch pages with curl, hash text, read the time and
 * write files under the app files directory. It finishes by calling playFinalUri, which passes the
 * URI to the ParserCallBack; setParserCallBack must come first, since the callback is used without
 * a null check.
 */
package com.brararen.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brararen.util2.Md5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class VideoParser {
	
	private WebView webView;
	private Context context;
	private String videoSite;

	private ParserCallBack callback;

	public VideoParser(Context context) {
		WebView wv = new WebView(context);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(this, "myvst");
		this.webView = wv;
		this.context = context;
	}
	
	// Blocking GET that returns the body only for status 200, and null for any other status or any
	// exception. An empty user agent falls back to a fixed default; Referer and Cookie are sent
	// only when non-empty.
	@JavascriptInterface
	public String curl(String url, String ua, String referer, String cookie) {
		String result = null;
		if(TextUtils.isEmpty(ua)) {
			ua = "Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko";
		}
		HttpClient client = new DefaultHttpClient();
		HttpGet request = null;
		try {
			HttpResponse response;
			request = new HttpGet(url);
			request.addHeader("User-Agent", ua);
			if(!TextUtils.isEmpty(referer)) {
				request.addHeader("Referer", referer);
			}
			if(!TextUtils.isEmpty(cookie)) {
				request.addHeader("Cookie", cookie);
			}
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The request is aborted and the per-call client shut down on every path, so no
			// connection outlives the call.
			if (request != null) {
				request.abort();
			}
			client.getConnectionManager().shutdown();
		}
		return result;
		
	}
	
	@JavascriptInterface
	public String getTempDir() {
		return context.getFilesDir().getAbsolutePath();
	}
	
	@JavascriptInterface
	public String getTimestamp() {
		return Long.toString(System.currentTimeMillis());
	}
	
	@JavascriptInterface
	public String getVideoSite() {
		return videoSite;
	}
	
	@JavascriptInterface
	public String md5(String plainText) {
		return Md5Utils.md5(plainText);
	}


	public void parser(String videoSite) {
		// The site is stored before loading, so getVideoSite returns it to the page script.
		this.videoSite = videoSite;
		webView.loadUrl("http://play.videoparse.example/play.html");
	}
	
	@JavascriptInterface
	public void playFinalUri(String uri) {
		callback.onUriFound(videoSite, uri);
	}

	public void setParserCallBack(ParserCallBack callback) {
		this.callback = callback;
	}
	
	// Overwrites the target with the content in the platform default charset, and returns silently
	// when the path resolves outside the files directory.
	@JavascriptInterface
	public void writeFile(String filePathString,String content) {
		FileOutputStream fos = null;
		try {
			File target = resolveInTempDir(filePathString);
			if (target == null) {
				return;
			}
			fos = new FileOutputStream(target);
			fos.write(content.getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Returns the canonical file only when it lies strictly inside the app files directory,
	// otherwise null.
	private File resolveInTempDir(String path) throws IOException {
		File base = context.getFilesDir().getCanonicalFile();
		File target = new File(path);
		// Relative paths are taken from the files directory.
		if (!target.isAbsolute()) {
			target = new File(base, path);
		}
		// Canonicalizing resolves ".." and links before the prefix check, so "../x" resolves to
		// the parent of the files directory and gets null.
		target = target.getCanonicalFile();
		// The trailing separator rejects the base directory itself and any sibling whose name
		// starts with the same text.
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			return null;
		}
		return target;
	}

}
