package com.brararen.ui;

import android.graphics.Bitmap;

import com.brararen.util2.BitmapCallback;

/**
 * Shows the loaded user avatar in the menu header.
 */
class ThumbLoadCallback implements BitmapCallback {
    final NavigationFragment fragment;

    ThumbLoadCallback(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap is set exactly as delivered; no scaling happens here.
        fragment.userThumb.setImageBitmap(bitmap);
    }
}
