package com.brararen.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brararen.index.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and reports each one to the activity's handler:
 * decode_succeeded with the result and the scanned area's bitmap, or restart_preview.
 */
final class CaptureDecodeHandler extends Handler {
	final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader;

	CaptureDecodeHandler(CaptureActivity activity, CameraManager cameraManager,
			Map<DecodeHintType, Object> hints, Looper looper) {
		// Messages run on the given looper, which is the decode thread's.
		super(looper);
		this.activity = activity;
		this.cameraManager = cameraManager;
		reader = new MultiFormatReader();
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	/** Reads the luminance of the scanning frame of one preview frame. */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// A frame that yields no source is reported as restart_preview, like a frame without a
		// code.
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// The hints are set once in the constructor. The reset after every frame clears
				// the reader's per-frame state.
				rawResult = reader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// no code in this frame
			} finally {
				reader.reset();
			}
		}
		Handler handler = activity.getHandler();
		// With no handler, the frame is dropped and no next frame is requested, so the scan loop
		// ends.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// The bitmap is built only for a successful decode, from the same source.
			bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, toBitmap(source));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(handler, R.id.restart_preview).sendToTarget();
		}
	}

	/** The scanned area in grey, at the size of its result points' coordinates. */
	private static Bitmap toBitmap(LuminanceSource source) {
		int width = source.getWidth();
		int height = source.getHeight();
		byte[] luminance = source.getMatrix();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Grey from one byte: luminance 0x80 gives 0x808080, and with full alpha 0xFF808080.
			pixels[i] = 0xFF000000 | ((luminance[i] & 0xff) * 0x010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
