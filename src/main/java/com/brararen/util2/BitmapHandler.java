/*
 * Finishes a background bitmap load on the looper thread where its BitmapLoader was constructed,
 * so the caches and the listener are updated there.
 */
package com.brararen.util2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BitmapHandler extends Handler {
	final BitmapLoader owner;

	BitmapHandler(BitmapLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			String key = bundle.getString("path");
			Bitmap bitmap = bundle.getParcelable("bitmap");
			// A null bitmap records the path as failed, so isLoadable rejects it afterwards;
			// success caches a weak reference and notifies the owner's callback.
			if (null == bitmap) {
				BitmapLoader.failedPaths.add(key);
			} else {
				BitmapLoader.cache.put(key, new WeakReference<Bitmap>(bitmap));
				if (null != owner.callback) {
					owner.callback.onBitmapLoaded(bitmap);
				}
			}
			// Removed in both cases so that a later request is not refused as still loading.
			BitmapLoader.loadingPaths.remove(key);
			break;
		}
	}
}
