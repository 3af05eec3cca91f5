/*
 * Runs a BitmapDecodeCallback on the executor with its own Options; it waits 20 ms and skips the
 * decode if cancel has flagged those Options meanwhile, and that flag also lets a running decode
 * stop.
 */
package com.brararen.util2;

import android.graphics.BitmapFactory;

class DecodeTask implements CancellableTask {
	final BitmapLoader owner;
	BitmapFactory.Options options;
	BitmapDecodeCallback callback;

	public DecodeTask(BitmapLoader owner, BitmapDecodeCallback callback) {
		this.owner = owner;
		this.options = new BitmapFactory.Options();
		this.callback = callback;
	}

	@Override
	public void cancel() {
		options.requestCancelDecode();
		Thread.interrupted();
		callback.cancel();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		if (!options.mCancel) {
			callback.decode(options);
		}
	}
}
