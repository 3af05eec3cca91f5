package com.brararen.ui;

import android.view.View;
import android.view.animation.Animation;

import com.brararen.index.R;

/**
 * Hides the loading overlay, spinner and hint once the fade animation ends.
 */
class HideLoadingAnimationListener implements Animation.AnimationListener {
    final DetailActivity activity;
    final View view;

    HideLoadingAnimationListener(DetailActivity detailActivity, View view) {
        this.activity = detailActivity;
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the hidden views also stop taking layout space.
        this.view.setVisibility(8);
        this.activity.findViewById(R.id.progressbar).setVisibility(8);
        this.activity.findViewById(R.id.load_hint).setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
