/*
 * Queues statistics reports onto one background HandlerThread so the network call never runs on
 * the caller's thread. getInstance creates the single reporter lazily under a lock; report puts
 * the URL in the message bundle and the parameters in msg.obj, and StatisticsHandler sends them
 * one at a time in the order queued.
 */
package com.brararen.util2;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.brararen.ui.VstApp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsReporter {
	private static StatisticsReporter instance;
	private HandlerThread handlerThread;
	private StatisticsHandler handler;

	private StatisticsReporter(Context context) {
		handlerThread = new HandlerThread("statistics");
		handlerThread.start();
		handler = new StatisticsHandler(this, handlerThread.getLooper());
	}

	public synchronized static StatisticsReporter getInstance(Context context) {
		if (null == instance) {
			instance = new StatisticsReporter(context);
		}
		return instance;
	}

	public void report(Context context, String uuid) {
		try {
			// 获取了统计任务
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://cdn.videoapp.example/");
			message.setData(bundle);
			ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("data", "love"));
			postParams.add(new BasicNameValuePair("uuid", uuid));
			// The device is identified through VstApp.getDeviceUuid, which is why report takes a
			// context.
			String userUuid = VstApp.getDeviceUuid(context);
			postParams.add(new BasicNameValuePair("user_uuid", userUuid));
			message.obj = postParams;
			// 向handler发送任务
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
