// Stand-in for zxing's Android capture client (com.zxing.ResultHandlerFactory): parses a decoded
// code with zxing core's ResultParser and wraps it in a ResultHandler.
package com.zxing;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandlerFactory {
	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
		// One handler for every result type; zxing's picks a handler subclass by type.
		return new ResultHandler(ResultParser.parseResult(rawResult));
	}
}
