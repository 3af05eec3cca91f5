package com.brararen.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fixed four-page pager: info, episodes, cast and related, built on demand.
 */
class DetailPagerAdapter extends PagerAdapter {
    final DetailActivity activity;

    DetailPagerAdapter(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    /**
     * Must match the four branches in instantiateItem and the dot mapping in PageDotListener.
     */
    public int getCount() {
        return 4;
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View page;
        if (i == 0) {
            page = this.activity.getDetailTextView();
        } else if (i == 1) {
            page = this.activity.getMainView();
        } else if (i == 2) {
            page = this.activity.getActorsView();
        } else {
            page = this.activity.getScreenshotsView();
        }
        viewGroup.addView(page);
        return page;
    }

    /**
     * Pages are returned as their own keys, so identity comparison is enough.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
