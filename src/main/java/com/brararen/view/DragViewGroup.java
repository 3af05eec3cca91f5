/*
 * A RelativeLayout that positions its child with id videoview at topOffset and moves it with a
 * ViewDragHelper. A tap on that child slides it down by dragRange or back up to the top padding,
 * and computeScroll keeps requesting frames until the slide settles. The helper's callback is
 * given this group; dragOffset, dragRange and topOffset are package fields so the callback can
 * reach them.
 */
package com.brararen.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brararen.index.R;

public class DragViewGroup extends RelativeLayout {
	private float downX;
	private float downY;
	View draggedView;
	float dragOffset;
	int dragRange;
	ViewDragHelper dragHelper;
	int topOffset;

	public DragViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper(context);
	}

	public DragViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDragHelper(context);
	}

	private void initDragHelper(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		// A sensitivity of 1.0 keeps the helper's default touch slop.
		dragHelper = ViewDragHelper.create(this, 1.f, new DragHelperCallback(
				this));
		// The minimum fling speed is 400 dp per second in pixels; at density 2 that is 800 px/s.
		final float minVel = 400.0f * density;
		dragHelper.setMinVelocity(minVel);
	}

	/**
	 * 把拖动的视图平滑移动到offset比例对应的纵向位置
	 * 
	 * @return 动画需要继续时返回true
	 */
	private boolean smoothSlideTo(float offset) {
		final int topBound = getPaddingTop();
		// Offset 0 maps to the top padding and offset 1 to dragRange below it. For example, with 0
		// padding and a range of 600, offset 1 gives y = 600.
		final int y = (int) (topBound + dragRange * offset);

		// Returns true while the slide still needs frames; the first frame is requested here and
		// computeScroll asks for the rest.
		if (dragHelper.smoothSlideViewTo(draggedView, draggedView.getLeft(), y)) {
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		// Each drawn frame moves a settling view on and asks for the next frame until it arrives.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		// Layout and touch handling assume the inflated children include this id.
		draggedView = findViewById(R.id.videoview);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);

		// 只有down事件交给ViewDragHelper判断是否拦截
		if (action != MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN continues past this point; every other action resets the helper and
			// falls back to RelativeLayout.
			dragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			dragHelper.cancel();
			return false;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		boolean interceptTap = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;
			// A down on the dragged view is intercepted, so the rest of the gesture goes to
			// onTouchEvent.
			interceptTap = dragHelper.isViewUnder(draggedView, (int) x,
					(int) y);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float adx = Math.abs(x - downX);
			final float ady = Math.abs(y - downY);
			final int slop = dragHelper.getTouchSlop();
			if (ady > slop && adx > ady) {
				dragHelper.cancel();
				return false;
			}
		}
		}
		return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
	}

	/**
	 * 这个targetview layout的时候把top改动了
	 * 
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// dragRange is the free vertical space; a height of 1000 with a 400-pixel child gives 600.
		// Only draggedView is laid out here, at topOffset, spanning 0 to r.
		dragRange = getHeight() - draggedView.getMeasuredHeight();
		draggedView.layout(0, topOffset, r,
				topOffset + draggedView.getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event goes to the helper first, so any drag it captures keeps being tracked.
		dragHelper.processTouchEvent(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		boolean isDraggedViewUnder = dragHelper.isViewUnder(draggedView,
				(int) x, (int) y);
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;
			break;
		}

		case MotionEvent.ACTION_UP: {
			final float dx = x - downX;
			final float dy = y - downY;
			final int slop = dragHelper.getTouchSlop();
			// A tap is movement under the touch slop, compared as squared distances. With a slop
			// of 8, a move of (5,5) gives 50 < 64. A dragOffset of exactly 0 slides down; any
			// other value slides back up.
			if (dx * dx + dy * dy < slop * slop && isDraggedViewUnder) {
				if (dragOffset == 0) {
					smoothSlideTo(1.f);
				} else {
					smoothSlideTo(0.f);
				}
			}
			break;
		}
		}

		// The event is consumed only inside draggedView; returning false on a down stops the rest
		// of that gesture from arriving.
		return isDraggedViewUnder && isPointInView(draggedView, (int) x, (int) y);
	}

	/**
	 * Converts the local point to screen coordinates by adding this group's screen position. It
	 * then tests the point against the view's screen rectangle, where the right and bottom edges
	 * are excluded.
	 */
	private boolean isPointInView(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		getLocationOnScreen(location);
		x += location[0];
		y += location[1];
		if (x >= left && x < left + view.getWidth() && y >= top
				&& y < top + view.getHeight()) {
			return true;
		}
		return false;
	}

}
