// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, not served):
// a small working side menu on the platform views, with the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Holds a menu view behind the content view. Showing the menu slides the content to the right,
 * leaving the behind offset of it visible; showing the content slides it back and hides the menu.
 */
public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;

	/** A swipe that starts at the left edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** The content takes no swipe for the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private final int edgeWidth;
	private final int touchSlop;

	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	private boolean tracking;
	private boolean dragging;
	private float downX;
	private float downY;
	private float startOffset;

	public SlidingMenu(Context context) {
		super(context);
		edgeWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		shadow = new View(context);
		shadow.setVisibility(View.INVISIBLE);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));

		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the view in the content (above) position. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts the view in the menu (behind) position. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The mode is ignored, unlike the library, which can also put the menu on the right or on both
	 * sides.
	 */
	public void setMode(int mode) {
		// the menu is always on the left, the only mode the app uses
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** How much of the content stays visible while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	/** How far the menu fades (0 none, 1 fully) while it is slid in. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		// Opens at once, unlike the library, whose showMenu and showContent animate the slide by
		// default.
		applyOffset(menuWidth());
	}

	public void showContent() {
		menuShowing = false;
		applyOffset(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private float menuWidth() {
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, w - behindOffset);
	}

	/** Slides the content to offset (0 = content only) and shows the menu under it. */
	private void applyOffset(float offset) {
		above.setTranslationX(offset);
		boolean open = offset > 0;
		behind.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		shadow.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		shadow.setTranslationX(offset - shadow.getLayoutParams().width);
		float width = menuWidth();
		float fraction = width > 0 ? offset / width : 1f;
		behind.setAlpha(1f - fadeDegree * (1f - fraction));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyOffset(menuShowing ? menuWidth() : 0);
	}

	/** Whether a gesture that starts at x belongs to the menu rather than to the content. */
	private boolean startsDrag(float x) {
		if (menuShowing) {
			return x >= above.getTranslationX();
		}
		return touchMode == TOUCHMODE_MARGIN && x <= edgeWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = above.getTranslationX();
			dragging = false;
			tracking = startsDrag(downX);
			// A touch on the content beside the open menu belongs to the menu (a tap closes it).
			return tracking && menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					dragging = true;
					return true;
				}
			}
			return false;
		default:
			tracking = false;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				applyOffset(Math.max(0, Math.min(menuWidth(), startOffset + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// a tap on the content beside the open menu
				showContent();
			} else if (above.getTranslationX() > menuWidth() / 2) {
				showMenu();
			} else {
				showContent();
			}
			tracking = false;
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (menuShowing) {
				showMenu();
			} else {
				showContent();
			}
			tracking = false;
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
