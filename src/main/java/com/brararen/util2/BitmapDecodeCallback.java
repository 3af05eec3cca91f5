/*
 * Work that DecodeTask runs with shared decode options, plus a cancellation hook.
 */
package com.brararen.util2;

import android.graphics.BitmapFactory;

public interface BitmapDecodeCallback {
	void decode(BitmapFactory.Options options);

	void cancel();
}
