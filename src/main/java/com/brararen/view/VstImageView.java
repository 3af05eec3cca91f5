/*
 * An image view that overlays a caption. When the text is non-empty, each draw paints a bar along
 * the bottom, inset by 4 dp on each side, and draws the text right-aligned over it. Colours and
 * sizes come from styled attributes with density-scaled defaults.
 */
package com.brararen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brararen.util.Styleable;

public class VstImageView extends ImageView {

    private int barColor;
    private int barHeight;
    private CharSequence text;
    private int textSize;
    private int textColor;
	private int padding = 0;

	public VstImageView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public VstImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public VstImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
	    float density = getResources().getDisplayMetrics().density;
	    // Values are read by index, and absent attributes fall back to the defaults given, as does
	    // a null attribute set.
	    TypedArray styles = context.obtainStyledAttributes(attrs, Styleable.VstImageView);
	    barColor = styles.getColor(1, 0x80000000);
	    textSize = styles.getDimensionPixelSize(2, (int) (density * 15));
	    barHeight = styles.getDimensionPixelSize(3, (int) (density * 30));
	    textColor = styles.getColor(0, 0xd0ffffff);
	    padding = (int) (density * 4);;
	    styles.recycle();
	}

    @Override
    public void draw(Canvas canvas) {
		super.draw(canvas);
		if (text == null || text.length() == 0)
		    return;
		Paint paint = new Paint();
		paint.setColor(barColor);
		canvas.drawRect(padding,getHeight() - barHeight - padding, getWidth() - padding, getHeight() - padding, paint);
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// The text ends 8 dp from the right, and its baseline sits half a text size above the
		// bottom padding: on a 200 px tall view with padding 8 and size 30, that is 177.
		canvas.drawText(text.toString(), getWidth() - textPaint.measureText(text.toString()) - padding * 2, getHeight()
		        - padding - textSize / 2, textPaint);
	}

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }
}
