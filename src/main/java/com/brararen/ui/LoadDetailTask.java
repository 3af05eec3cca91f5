/*
 * Runnable that fetches the full video detail for the detail activity and refreshes its views. If
 * the fetch fails, it shows an error message and closes the activity.
 */
package com.brararen.ui;

import com.brararen.api.VideoDetailApi;
import com.brararen.index.R;

class LoadDetailTask implements Runnable {
    final DetailActivity activity;

    LoadDetailTask(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public void run() {
        try {
            // The fetched result replaces activity.video before refreshViews runs, so the refresh
            // sees the new data.
            this.activity.video = VideoDetailApi.fetchVideoDetail(this.activity.video);
            this.activity.refreshViews();
        } catch (Exception e) {
            this.activity.showErrorAndFinish(R.string.get_detail_failed);
            e.printStackTrace();
        }
    }
}
