/*
 * Starts two background HandlerThreads once, when the class is loaded, so their loopers can be
 * handed out afterward. Each get*Handler call builds a new Handler on a shared looper, so posts
 * from different handlers run one at a time on the same thread.
 */
package com.brivelia.upnp.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {
	private static final HandlerThread TASK_RUNNER = new HandlerThread("TASK_RUNNER");
	private static final HandlerThread UPNP_RUNNER = new HandlerThread("UPNP_RUNNER");
	static {
		TASK_RUNNER.start();
		UPNP_RUNNER.start();
	}
	
	public static final Handler getMainHandler() {
		return new Handler(getMainLooper());
	}

	public static final Looper getMainLooper() {
		return Looper.getMainLooper();
	}

	public static final Handler getTaskHandler() {
		return new Handler(getTaskLooper());
	}

	public static final Looper getTaskLooper() {
		return TASK_RUNNER.getLooper();
	}

	public static final Handler getUpnpHandler() {
		return new Handler(getUpnpLooper());
	}

	public static final Looper getUpnpLooper() {
		return UPNP_RUNNER.getLooper();
	}
    
	public static final boolean isTaskThread() {
		// Compares thread ids, so this is true only for code running on TASK_RUNNER's thread.
		return Thread.currentThread().getId() == TASK_RUNNER.getId();
	}
}
