/*
 * Reads and writes each setting as a typed value in one private SharedPreferences file; every
 * getter supplies a default, and every setter writes synchronously with commit.
 */
package com.brararen.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The app's settings and the signed-in account, kept in one SharedPreferences file.
 */
public class AppPreferences {
	private static final String NAME = "vst_settings";
	private static final String KEY_CACHE_DIR = "cache_dir";
	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_DEFINITION = "definition";
	private static final String KEY_FLOW = "flow";

	/** Default definition: the name of a playlist line. */
	private static final String DEFAULT_DEFINITION = "HD";
	/** Default traffic limit in MB. */
	private static final int DEFAULT_FLOW = 50;

	/**
	 * Every accessor opens the same file by name, so all values share one store for the app.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getCacheDir(Context context) {
		// Without a stored value, the cache directory is the root of the primary external storage.
		return get(context).getString(KEY_CACHE_DIR,
				Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	public static void setCacheDir(Context context, String dir) {
		get(context).edit().putString(KEY_CACHE_DIR, dir).commit();
	}

	public static String getCookie(Context context) {
		// Null means no cookie has been stored; getUsername follows the same rule.
		return get(context).getString(KEY_COOKIE, null);
	}

	public static void setCookie(Context context, String cookie) {
		get(context).edit().putString(KEY_COOKIE, cookie).commit();
	}

	public static String getUsername(Context context) {
		return get(context).getString(KEY_USERNAME, null);
	}

	public static void setUsername(Context context, String username) {
		get(context).edit().putString(KEY_USERNAME, username).commit();
	}

	public static String getDefinition(Context context) {
		return get(context).getString(KEY_DEFINITION, DEFAULT_DEFINITION);
	}

	public static void setDefinition(Context context, String definition) {
		get(context).edit().putString(KEY_DEFINITION, definition).commit();
	}

	/** The traffic limit in MB. */
	public static int getFlow(Context context) {
		// The value is stored with putInt, so it must be read with getInt, since reading it as
		// another type throws ClassCastException; when unset it is 50.
		return get(context).getInt(KEY_FLOW, DEFAULT_FLOW);
	}

	public static void setFlow(Context context, int flow) {
		get(context).edit().putInt(KEY_FLOW, flow).commit();
	}
}
