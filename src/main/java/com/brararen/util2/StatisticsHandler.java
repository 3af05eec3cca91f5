/*
 * Performs one statistics POST per message on the looper it was given, away from the caller's
 * thread. The URL comes from the message bundle and the form parameters from msg.obj, as
 * StatisticsReporter.report fills them, along with a fixed User-Agent header; failures are only
 * logged, so a lost report is not retried here.
 */
package com.brararen.util2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;

import com.brararen.http.HttpUtil;

class StatisticsHandler extends Handler {
	final StatisticsReporter statistics;

	public StatisticsHandler(StatisticsReporter reporter, Looper looper) {
		super(looper);
		statistics = reporter;
	}

	@Override
	public void handleMessage(Message msg) {
		// 处理http请求任务
		if (null == msg)
			return;
		Bundle bundle = msg.getData();
		if (null == bundle)
			return;
		String url = bundle.getString("url");
		@SuppressWarnings("unchecked")
		ArrayList<NameValuePair> postParams = (ArrayList<NameValuePair>) msg.obj;
		ArrayList<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("User-Agent", "VST Online/\ufffd\u6c7e"));
		try {
			HttpUtil.executeForText(
					url,
					headers.toArray(new Header[headers.size()]),
					postParams,
					2);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}
