/*
 * Receives each bitmap a BitmapLoader loads successfully, on its handler's thread.
 */
package com.brararen.util2;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
