/*
 * Animation listener that, once the loading animation on the detail screen ends, hides the
 * animated view along with the progress bar and the load hint.
 */
package com.brararen.ui;

import android.view.View;
import android.view.animation.Animation;

import com.brararen.index.R;

class HideLoadingAnimationListener implements Animation.AnimationListener {
    final DetailActivity activity;
    final View view;

    /**
     * The view given here is the one hidden when the animation ends.
     */
    HideLoadingAnimationListener(DetailActivity detailActivity, View view) {
        this.activity = detailActivity;
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        // Gone, not invisible, so the hidden views also stop taking layout space.
        this.view.setVisibility(View.GONE);
        this.activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
        this.activity.findViewById(R.id.load_hint).setVisibility(View.GONE);
    }

    /**
     * The repeat and start callbacks need no handling.
     */
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
