// Stand-in for the viewfinder of zxing's Android capture client (com.zxing.view.ViewfinderView): a
// plain view over the camera preview that darkens the outside of the scanning frame, draws the
// frame's border and the possible result points that the decoder reports.
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFFFFFFFF;
	private static final int POINT_COLOR = 0xC0FFBD21;
	private static final int MAX_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>();
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/** Starts a fresh viewfinder: the points of earlier frames go. */
	public void drawViewfinder() {
		synchronized (possiblePoints) {
			possiblePoints.clear();
		}
		invalidate();
	}

	/** Called from the decode thread with a point in scanning-frame (preview) coordinates. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possiblePoints) {
			possiblePoints.add(point);
			if (possiblePoints.size() > MAX_POINTS) {
				// Drops only the oldest point; zxing's, past 20, keeps just the newest 10.
				possiblePoints.remove(0);
			}
		}
		postInvalidate();
	}

	/** The points drawn at the next draw. */
	private List<ResultPoint> getPossibleResultPoints() {
		synchronized (possiblePoints) {
			return new ArrayList<ResultPoint>(possiblePoints);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		paint.setColor(FRAME_COLOR);
		// Unlike zxing's viewfinder, no laser line or result bitmap is drawn.
		canvas.drawRect(frame, paint);

		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (previewFrame == null) {
			return;
		}
		float scaleX = frame.width() / (float) previewFrame.width();
		float scaleY = frame.height() / (float) previewFrame.height();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(POINT_COLOR);
		for (ResultPoint point : getPossibleResultPoints()) {
			canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY,
					6f, paint);
		}
	}
}
