package com.brararen.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brararen.index.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Drives scanning for CaptureActivity on the UI thread: asks the camera for a preview frame, has it
 * decoded on the decode thread, and hands a decoded code to the activity. A frame without a code
 * comes back as restart_preview, which asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {
	/** Key of the scanned area's bitmap in a decode_succeeded message's data. */
	static final String BARCODE_BITMAP = "barcode_bitmap";

	final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final CaptureDecodeHandler decodeHandler;
	private boolean quit;

	CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
			String characterSet, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		// No formats given: the reader tries every format it knows.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Points the reader finds while decoding are shown on the viewfinder.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ViewfinderPointCallback(activity.getViewfinderView()));
		// Frames are decoded on their own thread, which keeps this UI-thread handler free.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new CaptureDecodeHandler(activity, cameraManager, hints,
				decodeThread.getLooper());
		// The preview must be running before the first frame is requested.
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
		}
	}

	/** Stops the preview and the decode thread; messages still queued for the activity are dropped. */
	public void quitSynchronously() {
		// Set first, so a restart_preview that is already queued asks for no further frame.
		quit = true;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for the decode thread to end.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
		// Removed after the thread has stopped, so results it posted meanwhile are dropped too.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.restart_preview);
	}

	private void restartPreviewAndDecode() {
		if (!quit) {
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			activity.drawViewfinder();
		}
	}
}
