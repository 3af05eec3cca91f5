/*
 * Loads the detail screen's cover image. It reads the image from a disk cache keyed by the URL's
 * MD5 hash, and on a cache miss downloads it and saves it to the cache. It hands the bitmap to the
 * activity only when one was obtained.
 */
package com.brararen.ui;

import android.graphics.Bitmap;

import com.brararen.util2.BitmapLoader;
import com.brararen.util2.FileUtils;
import com.brararen.util2.Md5Utils;

class LoadCoverTask implements Runnable {
    final DetailActivity activity;
    final String coverUrl;

    LoadCoverTask(DetailActivity detailActivity, String url) {
        this.activity = detailActivity;
        this.coverUrl = url;
    }

    public void run() {
        // Cache path: the frontCover cache subdirectory plus the MD5 of the URL, so each URL maps
        // to one file.
        String cachePath = FileUtils.getCacheSubDir("frontCover") + Md5Utils.md5(this.coverUrl);
        // A null result means there is no usable cached file, which leads to a download.
        Bitmap bitmap = BitmapLoader.decodeFileSampled(cachePath, null, 0, 0);
        if (bitmap == null) {
            bitmap = BitmapLoader.downloadBitmap(this.coverUrl, null, 0, 0);
            if (bitmap != null) {
                // Only a successful download is saved, so a failure leaves no cache file behind.
                BitmapLoader.saveBitmap(bitmap, cachePath);
            }
        }
        // When both the cache and the download fail, the activity is not called at all.
        if (bitmap != null) {
            this.activity.showCover(bitmap);
        }
    }
}
