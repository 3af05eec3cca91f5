/*
 * Base for decode jobs run by a BitmapLoader: a subclass sets path and implements decode, then
 * deliverResult posts the bitmap to the owner's handler thread.
 */
package com.brararen.util2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

public abstract class BaseBitmapTask implements BitmapDecodeCallback {
	final BitmapLoader owner;
	protected String path;

	public BaseBitmapTask(BitmapLoader owner) {
		this.owner = owner;
	}

	@Override
	public void cancel() {
		BitmapLoader.loadingPaths.remove(path);
	}

	/**
	 * Sends a what=1 message carrying the bitmap, which may be null, and the path; BitmapHandler
	 * treats null as a failed load.
	 */
	public void deliverResult(Bitmap bitmap) {
		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putParcelable("bitmap", bitmap);
		bundle.putString("path", path);
		msg.setData(bundle);
		owner.handler.sendMessage(msg);
	}
}
