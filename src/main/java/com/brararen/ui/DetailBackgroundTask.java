/*
 * Runnable that puts the loaded cover bitmap behind the detail activity's cover view. It touches a
 * view, so it must run on the thread that owns that view.
 */
package com.brararen.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class DetailBackgroundTask implements Runnable {
    final DetailActivity activity;
    final Bitmap bitmap;

    DetailBackgroundTask(DetailActivity detailActivity, Bitmap bitmap) {
        this.activity = detailActivity;
        this.bitmap = bitmap;
    }

    public void run() {
        // The bitmap is wrapped in a BitmapDrawable because setBackgroundDrawable takes a
        // Drawable.
        this.activity.coverView.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
    }
}
