/*
 * Adapts ViewDragHelper callbacks for vertical dragging inside a DragViewGroup, reading and
 * writing the group's fields directly. Only the group's draggedView is captured, and its top is
 * clamped between the group's top padding and its height. Every position change updates topOffset
 * and dragOffset and scales the view down toward its bottom-right corner.
 */
package com.brararen.view;

import android.annotation.SuppressLint;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragHelperCallback extends ViewDragHelper.Callback {
	
	final DragViewGroup dragGroup;

	DragHelperCallback(DragViewGroup dragViewGroup) {
		this.dragGroup = dragViewGroup;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// 这个方法的返回值决定了哪个childView可以被我们捕获,一般返回的是childView,也可以通过返回false来保护某个childview
		return child == dragGroup.draggedView;
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		// 垂直拖拽范围
		return dragGroup.dragRange;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		final int topBound = dragGroup.getPaddingTop();
		// 底边界
		final int bottomBound = dragGroup.getHeight() - dragGroup.draggedView.getHeight() - dragGroup.draggedView.getPaddingBottom();
		// 让值在临界范围变化
		return Math.min(Math.max(top, topBound), bottomBound);
	}

	@Override
	@SuppressLint("NewApi")
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		// childView的位置有变化时的回调方法
		dragGroup.topOffset = top;// 记录下当前的top值
		// E.g. top 300 and dragRange 600 give dragOffset 0.5, so the scale becomes 0.75.
		dragGroup.dragOffset = (float) top / dragGroup.dragRange;// 根据上面的值，计算出位移百分比
		dragGroup.draggedView.setPivotX(dragGroup.draggedView.getWidth());
		dragGroup.draggedView.setPivotY(dragGroup.draggedView.getHeight());
		dragGroup.draggedView.setScaleX(1.0f - dragGroup.dragOffset / 2);
		dragGroup.draggedView.setScaleY(1.0f - dragGroup.dragOffset / 2);
		dragGroup.requestLayout();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// 当childView被释放回调的方法
		int top = dragGroup.getPaddingTop();
		// && binds before ||: a downward fling always settles one dragRange lower, a release at
		// rest does so only past 0.4, and an upward fling returns to the top padding.
		if (yvel > 0 || yvel == 0 && dragGroup.dragOffset > 0.4f) {
			top += dragGroup.dragRange;// 如果速度大于0 或者速度等于0且拖动距离超过0.4，就让它下移一个拖动范围
		}
		dragGroup.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
		dragGroup.invalidate();
	}
};
