/*
 * A text view that paints a filled light-gray circle behind its text while selected or pressed.
 */
package com.brararen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VideoSetView extends TextView {

    private static Paint mPaint = new Paint();
    private boolean isNotLast = true;

    static {
        mPaint.setColor(Color.LTGRAY);
        mPaint.setAntiAlias(true);
    }

    public VideoSetView(Context context) {
        super(context);
    }

    public VideoSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn before super.draw, so the text lands on top. The radius is half the height, so a
        // view 100 px high gets a 50 px circle centred in the view.
        if (isSelected() || isPressed()) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, mPaint);
        }
        super.draw(canvas);
    }

    
}
