package com.brararen.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The right compound drawable from the layout acts as a clear button. It is shown only while the
 * field is focused and not empty.
 */
public class EditDelText extends EditText {
	Drawable clearDrawable;
	Drawable[] compoundDrawables = getCompoundDrawables();
	boolean forceHideDel=false;
	public EditDelText(Context context) {
		super(context);
	}

	public EditDelText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditDelText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showClearDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
				compoundDrawables[1], forceHideDel?null:clearDrawable, compoundDrawables[3]);
	}

	public void hideClearDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
				compoundDrawables[1], null, compoundDrawables[3]);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Captured at construction and again after inflation. Show and hide reuse the left, top and
		// bottom drawables from this snapshot, so later changes to them are overwritten.
		compoundDrawables = getCompoundDrawables();
		try {
			clearDrawable = compoundDrawables[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		if (focused) {
			if (getText().length() > 0) {
				showClearDrawable();
			}
		} else {
			hideClearDrawable();
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		// When the field is unfocused nothing runs here, not even super. This also covers calls
		// made while the superclass is constructed, before compoundDrawables is set.
		if (hasFocus()) {
			if (text.length() > 0) {
				showClearDrawable();
			} else {
				hideClearDrawable();
			}
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Drawable drawable = getCompoundDrawables()[2];
			// 如果右边没有图片，不再处理
			if (drawable != null) {
				// For example, a 40 px icon gives a 48 px square hit area, measured from the
				// bottom-right inner padding corner.
				Rect rect = drawable.copyBounds();
				// 点击区域比图片稍大一些
				rect.bottom=rect.right=(int)(rect.bottom*1.20);
				// 以右下角内边距为原点判断点击是否落在删除图标上
				final int x = getWidth() - getPaddingRight()
						- (int) event.getX();
				if (rect.contains(x, (getHeight() - getPaddingBottom() - (int) event.getY()))) {
					this.setText("");
				}
			}
			break;
		}
		// The event always goes on to super, so normal editing and cursor placement continue.
		return super.onTouchEvent(event);
	}
	/**
	 * Takes effect on the next showClearDrawable; an icon already shown stays until hidden.
	 */
	public void setHideDelForce(boolean forceHide){
		this.forceHideDel = forceHide;
	}
}
