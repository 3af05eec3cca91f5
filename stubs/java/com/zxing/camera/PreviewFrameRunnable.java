// Part of the camera stand-in (zxing's Android capture client): hands one preview frame, on the
// camera's event thread, to the handler that asked for it.
package com.zxing.camera;

import android.os.Message;

final class PreviewFrameRunnable implements Runnable {
	final Message frameMessage;

	PreviewFrameRunnable(Message frameMessage) {
		this.frameMessage = frameMessage;
	}

	@Override
	public void run() {
		frameMessage.sendToTarget();
	}
}
