/*
 * Runnable that builds the detail pager and then hides the loading mask.
 */
package com.brararen.ui;

class InitDetailTask implements Runnable {
    final DetailActivity activity;

    InitDetailTask(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public void run() {
        // The pager is built before the mask is hidden, so the mask covers the build.
        this.activity.initPager();
        this.activity.hideLoadMask();
    }
}
