/*
 * Runs a barcode scan screen around a camera preview. onResume builds a fresh CameraManager and
 * either opens the camera at once or waits for surfaceCreated. initCamera then creates a
 * CaptureActivityHandler with the current formats and character set. handleDecode takes a decoded
 * Result: it beeps, marks the result points on the captured bitmap, shows the decoded contents in
 * a toast and finishes the activity. onPause quits the handler and closes the camera driver. The
 * hasSurface flag, kept by the SurfaceHolder callbacks, decides whether the next resume can reuse
 * the existing surface.
 */
package com.brararen.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.util2.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.zxing.BeepManager;
import com.zxing.FinishListener;
import com.zxing.InactivityTimer;
import com.zxing.IntentSource;
import com.zxing.ResultHandler;
import com.zxing.ResultHandlerFactory;
import com.zxing.camera.CameraManager;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class CaptureActivity extends MyCaptureActivity implements SurfaceHolder.Callback {
	private static final Set<ResultMetadataType> decodeHintTypes = EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
			ResultMetadataType.SUGGESTED_PRICE,
			ResultMetadataType.ERROR_CORRECTION_LEVEL,
			ResultMetadataType.POSSIBLE_COUNTRY);
	private CaptureActivityHandler handler;
	private CameraManager cameraManager;

	private ViewfinderView viewfinderView;
	private TextView statusView;

	/**
	 * True from surfaceCreated until surfaceDestroyed; it lets onResume open the camera directly
	 * instead of waiting for the callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	/**
	 * Set to NONE on every resume; together with lastResult it decides whether the back key
	 * restarts the preview.
	 */
	private IntentSource decodeState;
	private Result lastResult;
	private Collection<BarcodeFormat> decodeFormats;
	private String characterSet;

	/**
	 * Holds a result that arrived while no handler existed, until storeDecodeResult can send it.
	 */
	private Result savedResult;


	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With a result on screen, back restarts the preview at once and is consumed;
			// otherwise it falls through to the default handling.
			if (decodeState == IntentSource.NONE
					&& lastResult != null) {
				restartPreviewAfterDelay(0L);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		// The volume keys switch the torch, down for off and up for on, and are consumed so the
		// default volume handling does not run.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cameraManager.setTorch(false);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			cameraManager.setTorch(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The handler is quit synchronously before the camera driver closes, then cleared so the
		// next resume creates a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();
		// Without a surface the callback registered in onResume is still attached, so it is
		// removed here.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is built on every resume, after onPause closed the previous driver,
		// and the viewfinder is pointed at it.
		cameraManager = new CameraManager(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		statusView = (TextView) findViewById(R.id.status_view);
		handler = null;
		lastResult = null;
		resetStatusView();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface kept from before opens the camera now; otherwise surfaceCreated opens it once
		// the holder has a surface.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// The push-buffer type is required for camera preview on platforms before Android 3.0
			// and is ignored on later ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		beepManager.updatePrefs();
		inactivityTimer.onResume();
		// Each resume returns to no decode source and to default formats and character set.
		decodeState = IntentSource.NONE;
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}


	/**
	 * Without a handler, the result is kept, and a null result clears a kept one. With a handler,
	 * a non-null result replaces the kept one, whichever remains is sent as decode_succeeded, and
	 * the slot is cleared. initCamera calls this with null so that a kept result is delivered once
	 * a handler exists.
	 */
	private void storeDecodeResult(Bitmap barcode, Result result) {
		if(handler==null)
		{
			savedResult = result;
		}else
		{
			if(result!=null)
			{
				savedResult = result;
			}
			if(savedResult!=null)
			{
				Message m = Message.obtain(handler, R.id.decode_succeeded, savedResult);
				handler.sendMessage(m);
			}
			savedResult = null;
		}

	}

	private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
		canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
	}

	/**
	 * A null holder throws IllegalStateException. An already open camera returns early, so a
	 * surface callback after resume does not open the driver twice. An IOException or
	 * RuntimeException from opening shows the error dialog.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// A handler is created only when none exists, then any kept result is delivered to it.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
			}
			storeDecodeResult(null,null);
		} catch (IOException ioe) {
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			showCameraErrorDialog();
		}
	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.app_name));
		dialogBuilder.setMessage(getString(R.string.msg_camera_framework_bug));
		dialogBuilder.setPositiveButton(R.string.button_ok, new FinishListener(this));
		dialogBuilder.setOnCancelListener(new FinishListener(this));
		dialogBuilder.show();
	}


	/**
	 * Hides the viewfinder, shows the decoded display text through the just_fun string and closes
	 * the activity.
	 */
	private void finishWithResult(Result rawResult, ResultHandler result, Bitmap barcode) {
		viewfinderView.setVisibility(View.GONE);
		ToastUtils.showToast(this, getString(R.string.just_fun, result.getDisplayContents()));
		finish();
	}


	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void resetStatusView() {
		statusView.setVisibility(View.VISIBLE);
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	/**
	 * The restart message is queued only when a handler exists; the status and viewfinder views
	 * are shown again either way. The back key passes 0 for an immediate restart.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		resetStatusView();
	}

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Only a non-null barcode bitmap gets the beep and the drawn points; the activity then
	 * finishes through finishWithResult in every case.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		lastResult = rawResult;
		ResultHandler result = ResultHandlerFactory.makeResultHandler(this, rawResult);
		if (barcode != null) {
			beepManager.playBeepSoundAndVibrate();
			drawResultPoints(barcode, rawResult);
		}

		finishWithResult(rawResult, result, barcode);

	}

	/**
	 * Two points draw one 4-pixel line. Four points on a UPC-A or EAN-13 code draw two lines, 0 to
	 * 1 and 2 to 3, with Paint's default hairline stroke. Any other count draws each point as a
	 * 10-pixel dot.
	 */
	private void drawResultPoints(Bitmap barcode, Result rawResult) {
		ResultPoint[] points = rawResult.getResultPoints();
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_points));
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawLine(canvas, paint, points[0], points[1]);
			} else if (points.length == 4 &&
					(rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
					rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
				drawLine(canvas, paint, points[0], points[1]);
				drawLine(canvas, paint, points[2], points[3]);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					canvas.drawPoint(point.getX(), point.getY(), paint);
				}
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

}
