/*
 * Background task that posts a fixed key parameter to the first URL it receives and returns the
 * response text, or null on any exception.
 */
package com.brararen.util2;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.brararen.http.HttpUtil;

class HttpPostTask extends AsyncTask {

	protected String postRequest(String... url) {
		ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		String result = null;
		try {
			Log.i("HttpPostTask", url[0]);
			result = HttpUtil.executeForText(url[0], null, postParams,
					2);
			Log.i("HttpPostTask", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because callers pass a String[], which varargs hands through as that same
		// array.
		return postRequest((String[]) params);
	}

}
