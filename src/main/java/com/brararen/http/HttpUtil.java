/*
 * Sends GET or POST requests with Apache HttpClient and returns the response body as text. fetch
 * adds a User-Agent header from Constants and calls executeForText, which calls execute and turns
 * the buffered entity into a String. execute builds the request from the method code, runs it on a
 * new DefaultHttpClient for each call, and keeps the body only for status 200. fetch prints
 * network and protocol errors and returns null; the other two methods throw them to the caller.
 */
package com.brararen.http;

import android.util.Log;

import com.brararen.util.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	// method: 1 = GET, 2 = POST
	public static String fetch(String url) {
		Log.i("jesus", url + "");
		// Method 1 selects a GET.
		return fetch(url, 1);
	}

	public static String fetch(String url, int method) {
		String response = null;
		Log.i("jesus", url + "");
		// This is the only header fetch sends; setHeaders later replaces any headers the request
		// already carries.
		Header[] headers = { new BasicHeader("User-Agent",
				Constants.USER_AGENT) };
		try {
			response = executeForText(url, headers, null, method);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null on a non-200 status or on a caught exception.
		return response;
	}

	/**
	 * Returns the entity only for status 200, read whole, and shuts the client down so its
	 * connection closes; otherwise null.
	 */
	public static HttpEntity execute(String url, Header[] headers,
			List<NameValuePair> params, int method)
			throws ClientProtocolException, IOException {
		HttpUriRequest request = null;
		HttpEntity entity = null;
		HttpClient client = new DefaultHttpClient();
		switch (method) {
		case 1:
			// Names and values are appended as given. For example, url "a?x=1" with params b=2 and
			// c=3 gives "a?x=1&b=2&c=3".
			StringBuilder queryParams = new StringBuilder(url);
			if (params != null && !params.isEmpty()) {
				if (url.contains("?")) {
					queryParams.append('&');
				} else {
					queryParams.append("?");
				}
				for (NameValuePair nv : params) {
					queryParams.append(nv.getName()).append('=')
							.append(nv.getValue()).append('&');
				}
				// Removes the '&' left after the last pair.
				queryParams.deleteCharAt(queryParams.length() - 1);
			}

			request = new HttpGet(queryParams.toString());
			if (headers != null && headers.length > 0) {
				request.setHeaders(headers);
			}
			break;
		case 2:
			request = new HttpPost(url);
			if (params != null && !params.isEmpty()) {
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(
						params, HTTP.UTF_8));
			}
			if (headers != null && headers.length > 0) {
				request.setHeaders(headers);
			}
			break;
		}
		HttpResponse httpResponse = client.execute(request);
		StatusLine status = httpResponse.getStatusLine();
		if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
			// Buffering reads the whole body into memory, so it can still be read after shutdown
			// closes the connection.
			entity = new BufferedHttpEntity(httpResponse.getEntity());
		}
		// Each call creates and shuts down its own client, so no connection is reused across
		// calls.
		client.getConnectionManager().shutdown();
		return entity;
	}

	public static String executeForText(String url, Header[] headers,
			List<NameValuePair> params, int method)
			throws ClientProtocolException, IOException {
		HttpEntity entity = execute(url, headers, params, method);
		// A null entity here means the status was not 200.
		if (entity != null)
			return EntityUtils.toString(entity);
		return null;
	}
}
