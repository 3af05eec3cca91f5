/*
 * Tests whether a non-empty source contains target; a null or empty source gives false.
 */
package com.brararen.util2;

import android.text.TextUtils;

public class StringUtils {
	public static boolean containsText(String source, String target) {
		return !TextUtils.isEmpty(source) && source.contains(target);
	}
}
