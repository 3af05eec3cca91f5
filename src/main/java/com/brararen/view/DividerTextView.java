/*
 * A text view that draws thin divider lines over its own content: a vertical line on its right
 * edge while not selected, and an optional bottom line inset from both sides.
 */
package com.brararen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class DividerTextView extends TextView {

    /**
     * Shared by all instances, so the stroke width is set again from the current density on every
     * draw.
     */
    private static Paint dividerPaint = new Paint();
    private boolean bottomLineVisible = true;

    static {
        dividerPaint.setColor(0x80000000);
        dividerPaint.setAntiAlias(true);
    }

    public DividerTextView(Context context) {
        super(context);
    }

    public void setBottomLineVisible(boolean visible) {
        if (bottomLineVisible != visible) {
            bottomLineVisible = visible;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        float density = getResources().getDisplayMetrics().density;
        dividerPaint.setStrokeWidth(1.5f * density);
        if (!isSelected()) {
            canvas.drawLine(canvasWidth, 0, canvasWidth, canvasHeight, dividerPaint);
        }
        if (bottomLineVisible) {
            // The inset is 15 dp, so at density 2 a 200 px wide view gets a bottom line from 30 to
            // 170.
            int startX = 0 + (int) (density * 15);
            int endX = canvasWidth - (int) (density * 15);
            canvas.drawLine(startX, canvasHeight, endX, canvasHeight, dividerPaint);
        }
    }
}
