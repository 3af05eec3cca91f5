/*
 * Shared string constants. USER_AGENT is a fixed prefix, a slash and APP_NAME, and HttpUtil.fetch
 * sends it.
 */
package com.brararen.util;

public final class Constants {
	public static final String APP_NAME = "android_phone";
	public static final String USER_AGENT = "VST Online/" + APP_NAME;
}
