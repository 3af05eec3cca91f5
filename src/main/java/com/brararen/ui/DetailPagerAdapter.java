/*
 * Pager adapter for the detail screen with four fixed pages: text, main, actors and screenshots.
 * Each page is a view built by the activity. That view is also the key object the pager tracks, so
 * instantiateItem adds it and destroyItem removes it.
 */
package com.brararen.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class DetailPagerAdapter extends PagerAdapter {
    final DetailActivity activity;

    DetailPagerAdapter(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        // The count is fixed at four, matching the branches in instantiateItem.
        return 4;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // Mapping: 0 is detail text, 1 is main, 2 is actors, and any other position is
        // screenshots.
        if (position == 0) {
            page = this.activity.getDetailTextView();
        } else if (position == 1) {
            page = this.activity.getMainView();
        } else if (position == 2) {
            page = this.activity.getActorsView();
        } else {
            page = this.activity.getScreenshotsView();
        }
        container.addView(page);
        return page;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Identity check, because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
