/*
 * Layout listener that sizes a text view on the detail screen to fill the vertical gap from the
 * header's top to the content's top. It does this once, on the first layout pass.
 */
package com.brararen.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ResizeHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DetailActivity activity;
    final TextView textView;

    ResizeHeightListener(DetailActivity detailActivity, TextView textView) {
        this.activity = detailActivity;
        this.textView = textView;
    }

    public void onGlobalLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.textView.getLayoutParams();
        // Example: the header top is 0 and the content top is 480, so the height becomes 480. The
        // tops are only valid after layout, which is why this runs in onGlobalLayout.
        layoutParams.height = this.activity.contentView.getTop() - this.activity.headerView.getTop();
        this.textView.setLayoutParams(layoutParams);
        // Removing itself makes this a one-time sizing. Later layouts keep the height set here.
        this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
