/*
 * Touch handler for the floating player window. It drags the window by its raw screen coordinates,
 * treats a touch without movement as a tap that toggles the controls, and hands multi-finger
 * gestures to the scale detector.
 */
package com.brararen.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class FloatDragListener implements View.OnTouchListener {
    /**
     * downX and downY hold the raw screen position that movement is measured from. They reset only
     * when the window actually moves.
     */
    float downX;
    float downY;
    /**
     * Set by the first real move and cleared on ACTION_UP, so a drag is not also taken as a tap.
     */
    boolean moved = false;
    final WindowManager.LayoutParams params;
    final FloatingPlayService service;

    FloatDragListener(FloatingPlayService floatingPlayService, WindowManager.LayoutParams layoutParams) {
        this.service = floatingPlayService;
        this.params = layoutParams;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean movedY = true;
        try {
            boolean movedX;
            int dx;
            int dy;
            // With two or more pointers the event goes only to the pinch detector, and no drag
            // logic runs.
            if (event.getPointerCount() > 1) {
                this.service.scaleDetector.onTouchEvent(event);
                return false;
            }
            float x = event.getRawX();
            float y = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = x;
                    this.downY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap with no drag toggles the controls: it hides them at once when the
                    // bottom bar is shown, and shows them otherwise.
                    if (!this.moved) {
                        if (this.service.bottomBar.isShown()) {
                            this.service.scheduleHide(0);
                        } else {
                            this.service.showControls();
                        }
                    }
                    this.moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dx = (int) (x - this.downX);
                    dy = (int) (y - this.downY);
                    // Each axis must move more than 10 pixels from the anchor. Example: down at
                    // x=100, a move to 105 is ignored, and a later move to 112 adds 12 to
                    // params.x.
                    movedX = Math.abs(this.downX - x) > 10.0f;
                    if (movedX) {
                        this.params.x += dx;
                    }
                    if (Math.abs(this.downY - y) > 10.0f) {
                        this.params.y += dy;
                    } else {
                        movedY = false;
                    }
                    // When either axis moved, both anchors reset to the current point and the new
                    // params are applied to the floating view.
                    if (movedY || movedX) {
                        this.downX = x;
                        this.downY = y;
                        this.moved = true;
                        this.service.windowManager.updateViewLayout(this.service.floatView, this.params);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
        // Returning false leaves the touch unconsumed for this listener.
        return false;
    }
}
