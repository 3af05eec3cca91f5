/*
 * Page-change listener that keeps four indicator dots and the info panel in step with the detail
 * pager. It moves the highlight from the previously lit dot to the dot for the new page.
 */
package com.brararen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brararen.index.R;

class PageDotListener implements ViewPager.OnPageChangeListener {
    final DetailActivity activity;
    /**
     * Starts as the first dot and is replaced on each page selection.
     */
    ImageView currentDot;
    final ImageView dotFirst;
    final ImageView dotFourth;
    final ImageView dotSecond;
    final ImageView dotThird;

    PageDotListener(DetailActivity detailActivity, ImageView first, ImageView second, ImageView third, ImageView fourth) {
        this.activity = detailActivity;
        this.dotFirst = first;
        this.dotSecond = second;
        this.dotThird = third;
        this.dotFourth = fourth;
        this.currentDot = this.dotFirst;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageSelected(int position) {
        // The previous dot is reset to the inactive image before the new one is lit.
        if (this.currentDot != null) {
            this.currentDot.setImageResource(R.drawable.tag_dot_0);
        }
        // Mapping: page 0 lights the second dot and page 1 lights the first dot. Page 2 lights the
        // third, and any higher page lights the fourth.
        if (position == 0) {
            this.currentDot = this.dotSecond;
            // The panel shows only on pages 1 and 2.
            this.activity.setInfoVisibility(View.GONE);
        } else if (position == 1) {
            this.activity.setInfoVisibility(View.VISIBLE);
            this.currentDot = this.dotFirst;
        } else if (position == 2) {
            this.activity.setInfoVisibility(View.VISIBLE);
            this.currentDot = this.dotThird;
        } else {
            this.activity.setInfoVisibility(View.GONE);
            this.currentDot = this.dotFourth;
        }
        // currentDot is always set by one of the branches above, so it is non-null here.
        this.currentDot.setImageResource(R.drawable.tag_dot_1);
    }
}
