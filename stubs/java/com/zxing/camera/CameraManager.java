// Stand-in for the camera manager of zxing's Android capture client (com.zxing.camera.CameraManager):
// the camera is a still image whose file the system property "zxing.preview.image" names; each
// preview frame is that image converted to the camera's NV21 (YUV 4:2:0) frame format.
package com.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {
	/** Names the image file that the camera sees. */
	private static final String PREVIEW_IMAGE_PROPERTY = "zxing.preview.image";

	private final Context context;
	/** The camera's event thread: the looper of the thread that opened it. */
	private Handler eventHandler;
	private byte[] frame;
	private int frameWidth;
	private int frameHeight;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return frame != null;
	}

	/** Opens the camera: reads the image; a missing or unreadable image is a camera that fails. */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// The holder is unused here; zxing's shows the camera preview on it.
		String path = System.getProperty(PREVIEW_IMAGE_PROPERTY);
		if (path == null || path.length() == 0) {
			throw new IOException("no camera: " + PREVIEW_IMAGE_PROPERTY + " is not set");
		}
		Bitmap image;
		InputStream in = new FileInputStream(path);
		try {
			image = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (image == null) {
			throw new IOException("camera failed: cannot read " + path);
		}
		frameWidth = image.getWidth() & ~1;
		frameHeight = image.getHeight() & ~1;
		int[] argb = new int[frameWidth * frameHeight];
		image.getPixels(argb, 0, frameWidth, 0, 0, frameWidth, frameHeight);
		image.recycle();
		frame = toNv21(argb, frameWidth, frameHeight);
		Looper looper = Looper.myLooper();
		eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** NV21: the full-size Y plane, then V and U interleaved for each 2x2 block (BT.601). */
	static byte[] toNv21(int[] argb, int width, int height) {
		byte[] out = new byte[width * height * 3 / 2];
		int uv = width * height;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = argb[y * width + x];
				int r = (c >> 16) & 0xff;
				int g = (c >> 8) & 0xff;
				int b = c & 0xff;
				out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if ((y & 1) == 0 && (x & 1) == 0) {
					out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
		return out;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/** Closes the camera; closing one that never opened does nothing. */
	public synchronized void closeDriver() {
		previewing = false;
		frame = null;
	}

	public synchronized void startPreview() {
		if (frame != null) {
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		previewing = false;
	}

	/**
	 * Does nothing here; zxing's turns the camera's flash on or off.
	 */
	public void setTorch(boolean on) {
		// the stand-in camera has no torch
	}

	/**
	 * One-shot preview callback: while previewing, the next frame is delivered on the camera's event
	 * thread, which sends it to the handler as message what, with the frame width in arg1, its
	 * height in arg2 and the NV21 data in obj.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		if (handler != null && previewing && frame != null) {
			eventHandler.post(new PreviewFrameRunnable(
					handler.obtainMessage(message, frameWidth, frameHeight, frame.clone())));
		}
	}

	/** The scanning frame on the screen: a centred square of 3/4 of the shorter side. */
	public synchronized Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return centredSquare(metrics.widthPixels, metrics.heightPixels);
	}

	/** The scanning frame in preview-frame coordinates, or null while the camera is closed. */
	public synchronized Rect getFramingRectInPreview() {
		if (frame == null) {
			return null;
		}
		return centredSquare(frameWidth, frameHeight);
	}

	private static Rect centredSquare(int width, int height) {
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** The luminance of the scanning frame within a preview frame. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
