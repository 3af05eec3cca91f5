// Stand-in for zxing's Android capture client (com.zxing.ResultHandler): what a decoded code means,
// as zxing core's result parser reads it, and the text to show for it.
package com.zxing;

import com.google.zxing.client.result.ParsedResult;

public class ResultHandler {
	private final ParsedResult result;

	ResultHandler(ParsedResult result) {
		this.result = result;
	}

	/** The parsed result's display text, without carriage returns. */
	public CharSequence getDisplayContents() {
		return result.getDisplayResult().replace("\r", "");
	}
}
