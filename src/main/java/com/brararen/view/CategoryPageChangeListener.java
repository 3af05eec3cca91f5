package com.brararen.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the category tab strip in step with the pager: a swiped-to page clicks its tab.
 */
class CategoryPageChangeListener implements ViewPager.OnPageChangeListener
{
	final LiveTypeTabsUpdater updater;

	CategoryPageChangeListener( LiveTypeTabsUpdater updater )
	{
	this.updater = updater;
	}

	public void onPageSelected(int position)
	{
		// Clicking the tab runs its own click handling, so swiping and tapping take one path. Page
		// positions must equal tab indexes.
		updater.liveListView.categoryScroll.getChildView(position).performClick();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageScrollStateChanged(int state)
	{
	}
}
