/*
 * SurfaceView that sizes itself to show decoded video at the right aspect ratio. Callers store the
 * decoded surface size, the visible picture size and the sample aspect ratio through setters, and
 * only setSurfaceSize and cycleSurfaceSize recompute the layout. The scale modes are 0 fit, 1
 * native, 2 16:9, 3 4:3 and 4 full screen size.
 */
package com.brararen.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class VstVideoView extends SurfaceView {

	/**
	 * Decoded buffer size, passed to setFixedSize.
	 */
	private int surfaceWidth;
	private int surfaceHeight;

	/**
	 * Part of the decoded buffer that holds the picture.
	 */
	private int visibleWidth;
	private int visibleHeight;

	/**
	 * Sample aspect ratio; if either part is 0, pixels are taken as square.
	 */
	private int sarNum;
	private int sarDen;

	private int surfaceSize = 0;

	public VstVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VstVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VstVideoView(Context context) {
		super(context);
	}

	/**
	 * Needs both surface and both visible sizes non-zero; otherwise it logs and leaves the layout
	 * unchanged.
	 */
	private void layoutVideo() {
		if (surfaceWidth * surfaceHeight == 0 || visibleWidth == 0
				|| visibleHeight == 0) {
			Log.e("VstVideoView", "Invalid surface size");
			return;
		}
		int width = 0;
		int height = 0;
		if (this.getContext() instanceof Activity) {
			// We get the size from activity
			width = ((Activity) this.getContext()).getWindow().getDecorView()
					.getWidth();
			height = ((Activity) this.getContext()).getWindow().getDecorView()
					.getHeight();
			boolean isPortrait = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
			// The decor view can report the old orientation, so width and height are swapped to
			// match the configured orientation.
			if ((width > height && isPortrait)
					|| (width < height && !isPortrait)) {
				int t = width;
				width = height;
				height = t;
			}
		} else {
			// View not instanciated directly from an activity
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Without an Activity, width is the display's shorter side and the height is a 16:9
			// box under it.
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				width = displayMetrics.heightPixels;
			} else { // Portrait mode
				width = displayMetrics.widthPixels;
			}
			height = (int) (width * 0.5625);
		}
		if (width * height == 0) {
			Log.e("VstVideoView", "Invalid surface size");
			return;
		}
		// With SAR 4:3 and a visible 720x576 picture, displayWidth is 960 and videoAspect about
		// 1.667.
		double pixelAspect = 1.0;
		if (sarDen != 0 && sarNum != 0) {
			pixelAspect = sarNum / (double) sarDen;
		}

		double displayWidth = visibleWidth;
		double displayHeight = visibleHeight;
		if (pixelAspect == 1.0) {
			displayWidth = visibleWidth;
		} else {
			displayWidth *= pixelAspect;
		}
		double videoAspect = displayWidth / displayHeight;
		// Compute final size
		double screenAspect = (double) width / height;
		switch (surfaceSize) {
		case 0:
			// Letterboxing: a 1920x1080 screen (aspect 1.778) with a 1.333 video gives width 1080
			// * 1.333 = 1440.
			if (screenAspect < videoAspect) {
				height = (int) (width / videoAspect);
			} else {
				width = (int) (height * videoAspect);
			}
			break;
		case 1:
			// Native mode uses the SAR-corrected width and the visible height, ignoring screen
			// size.
			width = (int) displayWidth;
			height = visibleHeight;
			break;
		case 2:
			// Modes 2 and 3 letterbox to a fixed ratio instead of the video's own.
			if (screenAspect < 16 / 9.0) {
				height = (int) (width / (16 / 9.0));
			} else {
				width = (int) (height * (16 / 9.0));
			}
			break;
		case 3:
			if (screenAspect < 4 / 3.0) {
				height = (int) (width / (4 / 3.0));
			} else {
				width = (int) (height * (4 / 3.0));
			}
			break;
		// Mode 4 keeps the whole screen size; a value outside 0 to 4 has the same effect.
		case 4:
			break;
		}
		this.getHolder().setFixedSize(surfaceWidth, surfaceHeight);
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		// Scaling by surface/visible pushes the buffer padding past the view edge: surface height
		// 1088, visible 1080 and box 1080 give 1088, so the picture fills the box.
		lp.width = width * surfaceWidth / visibleWidth;
		lp.height = height * surfaceHeight / visibleHeight;
		this.setLayoutParams(lp);
		this.invalidate();
	}

	/**
	 * Steps through modes 0 to 4, wrapping back to 0 after 4, and lays out again.
	 */
	public int cycleSurfaceSize() {
		surfaceSize++;
		if (surfaceSize > 4) {
			surfaceSize = 0;
		}
		layoutVideo();
		return surfaceSize;
	}

	public int getSarDen() {
		return sarDen;
	}

	public int getSarNum() {
		return sarNum;
	}

	public int getSurfaceHeight() {
		return surfaceHeight;
	}

	public int getSurfaceSize() {
		return surfaceSize;
	}

	public int getSurfaceWidth() {
		return surfaceWidth;
	}

	public int getVideoVisibleHeight() {
		return visibleHeight;
	}

	public int getVisibleWidth() {
		return visibleWidth;
	}

	public void setSurfaceHeight(int height) {
		this.surfaceHeight = height;
	}

	public void setSarDen(int sarDen) {
		this.sarDen = sarDen;
	}

	public void setSarNum(int sarNum) {
		this.sarNum = sarNum;
	}

	/**
	 * No range check; the view is laid out at once.
	 */
	public void setSurfaceSize(int surfaceSize) {
		this.surfaceSize = surfaceSize;
		layoutVideo();
	}

	public void setVisibleHeight(int height) {
		this.visibleHeight = height;
	}

	public void setVisibleWidth(int visibleWidth) {
		this.visibleWidth = visibleWidth;
	}

	public void setSurfaceWidth(int width) {
		this.surfaceWidth = width;
	}

}
