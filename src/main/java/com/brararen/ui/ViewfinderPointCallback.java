package com.brararen.ui;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.zxing.view.ViewfinderView;

/**
 * Shows the points the reader finds while it decodes on the viewfinder.
 */
final class ViewfinderPointCallback implements ResultPointCallback {
	final ViewfinderView viewfinderView;

	ViewfinderPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		// Each point is passed on as it comes; the viewfinder keeps and draws them.
		viewfinderView.addPossibleResultPoint(point);
	}
}
