// Stand-in for zxing's Android capture client (com.zxing.IntentSource): where the scan request came
// from; the app only starts scans of its own.
package com.zxing;

public enum IntentSource {
	/**
	 * zxing also has NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK and ZXING_LINK.
	 */
	NONE
}
