/*
 * Pinch-zoom listener for the floating player window. It resizes the window width by the gesture's
 * scale factor, keeps the height at 0.5625 of the width, and bounds the width between a minimum
 * and maximum taken from the starting width.
 */
package com.brararen.ui;

import android.view.ScaleGestureDetector;
import android.view.WindowManager;

class VideoScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final WindowManager.LayoutParams params;
    final FloatingPlayService service;
    int maxWidth;
    int minWidth;

    VideoScaleListener(FloatingPlayService floatingPlayService, WindowManager.LayoutParams layoutParams) {
        this.service = floatingPlayService;
        this.params = layoutParams;
        // Bounds come from the width at construction. Example: a width of 640 gives a maximum of
        // 641 and a minimum of (int)(641 * 0.5625) = 360.
        this.maxWidth = this.params.width + 1;
        this.minWidth = (int) (((float) this.maxWidth) * 0.5625f);
    }

    public boolean onScale(ScaleGestureDetector detector) {
        try {
            // The value is the candidate new width, not a factor. Example: a width of 600 at a
            // scale of 1.1 gives 660.
            int scaleFactor = (int) (((float) this.params.width) * detector.getScaleFactor());
            // An out-of-range width is rejected, but true is still returned. The detector then
            // treats the event as handled and does not accumulate the rejected change.
            if (scaleFactor > this.maxWidth || scaleFactor < this.minWidth) {
                return true;
            }
            this.params.width = scaleFactor;
            // Keeps the window at a 16:9 shape, with the height set to 0.5625 times the width.
            this.params.height = (int) (((float) this.params.width) * 0.5625f);
            this.service.windowManager.updateViewLayout(this.service.floatView, this.params);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returning true lets the detector go on to send onScale calls for this gesture.
     */
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
