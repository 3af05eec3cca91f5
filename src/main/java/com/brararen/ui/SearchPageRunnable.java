package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;

/**
 * Applies a result page on the UI thread.
 */
class SearchPageRunnable implements Runnable {
    final SearchActivity activity;
    final VideoPage vs;

    SearchPageRunnable(SearchActivity activity, VideoPage vs) {
        this.activity = activity;
        this.vs = vs;
    }

    @Override
    public void run() {
        int count = 0;
        if (!this.activity.isFinishing()) {
            try {
                // Page 1 replaces the list; later pages append to it.
                if (this.activity.page == 1) {
                    this.activity.adapter.clear();
                }
                if (this.vs.videos != null && !this.vs.videos.isEmpty()) {
                    count = this.vs.total;
                    // More pages remain until the current page equals the total.
                    this.activity.refreshView.setFooterEnabled(this.activity.page != this.vs.totalPages);
                    for (Video v : this.vs.videos) {
                        this.activity.adapter.add(v);
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Always runs, so the loading state ends even on error or on an empty page, which
                // shows a count of 0.
                this.activity.resultHint.setVisibility(View.VISIBLE);
                this.activity.resultHint.setText(this.activity.getString(R.string.result_search, new Object[]{Integer.valueOf(count)}));
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.refreshView.resetFooter();
            }
        }
    }
}
