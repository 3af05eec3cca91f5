package com.brararen.ui;

import android.text.TextUtils;

import com.brararen.index.R;

/**
 * An empty url moves on to the next route; otherwise the loading hint shows.
 */
class SetUrlRunnable implements Runnable {
    final PlayerActivity activity;
    final String url;

    SetUrlRunnable(PlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // Both a null and an empty url skip this route and move to the next one.
        if (TextUtils.isEmpty(this.url)) {
            this.activity.nextRoute();
        } else {
            this.activity.loadHint.setText(this.activity.getString(R.string.laod_video));
        }
    }
}
