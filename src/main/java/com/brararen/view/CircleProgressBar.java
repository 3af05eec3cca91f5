/*
 * Draws a ring-shaped progress arc that starts at the top and runs clockwise, with optional text
 * in the middle. Its size, colors, max, progress and text come from styled attributes read by
 * index; every setter stores its value and calls invalidate so the view redraws.
 */
package com.brararen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brararen.util.Styleable;

public class CircleProgressBar extends View {

	private int progressColor;
	private int progressWidth;
	private int progress = 0;
	private int max = 100;
	private int textColor;
	private int textSize;
	private CharSequence text;

	/**
	 * 一定要先得到这几个属性才能绘制
	 */
	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private Paint paint;
	private TextPaint textPaint;

	private void initPaints() {
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				Styleable.CircleProgressBar);

		// Attribute indexes: 0 stroke width, 1 color, 2 progress, 3 max (default 360, overriding
		// the field's 100), 4 text size (default 20 px), 5 text color, 6 text.
		progressColor = typedArray.getColor(1, Color.BLACK);
		progressWidth = typedArray.getDimensionPixelSize(0, 0);
		max = typedArray.getInt(3, 360);
		progress = typedArray.getInt(2, 0);

		textColor = typedArray.getColor(5, Color.BLACK);
		textSize = typedArray.getDimensionPixelSize(4, 20);
		text = typedArray.getText(6);

		// Both constructors pass through here, so the paints used by draw always exist.
		initPaints();
		typedArray.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		final RectF rectF = new RectF();
		final int left = progressWidth;
		final int width = getWidth();
		// The square is taken from the width only and is inset by the stroke width. For a width of
		// 200 and a stroke of 10, it spans 10 to 190 on both axes.
		rectF.left = rectF.top = left;
		rectF.right = rectF.bottom = width - left;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressWidth);
		paint.setColor(progressColor);

		// 正上方的进度发展
		float sweep = progress * 360.0f / max;
		// 270 degrees is the top in Android's angle system, and the arc runs clockwise. With
		// progress 90 and max 360, the sweep is 90 degrees, a quarter circle.
		canvas.drawArc(rectF, 270, sweep, false, paint);

		if (text != null && text.length() > 0) {
			textPaint.setColor(textColor);
			textPaint.setTextSize(textSize);
			Rect bounds = new Rect();
			textPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
			final String drawText = text.toString();
			/*
			 * The origin of the text should be at the left, vertically centered
			 * baseline.
			 */
			final float drawTextX = width / 2 - bounds.width() / 2;
			// X is the center minus half the text width, using integer division. Y puts the
			// baseline half the text height below the center, so the glyphs sit roughly centered.
			final float drawTextY = width / 2 + bounds.height() / 2;
			canvas.drawText(drawText, drawTextX, drawTextY, textPaint);
		}
		super.draw(canvas);
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	public int getProgressColor() {
		return progressColor;
	}

	public int getProgressWidth() {
		return progressWidth;
	}

	public CharSequence getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setMax(int max) {
		// A max of zero is replaced with 360, which keeps the sweep division in draw from dividing
		// by zero.
		if (max == 0) {
			this.max = 360;
		} else {
			this.max = max;
		}
		invalidate();
	}

	public void setProgress(int progress) {
		if (progress != this.progress) {
			// Values above max are clamped to max; for example, 400 with a max of 360 stores 360.
			// An unchanged value skips the redraw.
			if (progress > max) {
				this.progress = max;
			} else {
				this.progress = progress;
			}
			invalidate();
		}
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setProgressWidth(int progressWidth) {
		this.progressWidth = progressWidth;
		invalidate();
	}

	public void setText(CharSequence text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		invalidate();
	}
}
