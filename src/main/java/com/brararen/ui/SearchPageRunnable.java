/*
 * Shows one page of search results. Page 1 clears the list first, and later pages append to it.
 * The hint, spinner and footer are reset whatever happens.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;

class SearchPageRunnable implements Runnable {
    final SearchActivity activity;
    final VideoPage result;

    SearchPageRunnable(SearchActivity activity, VideoPage result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Stays 0 when the page has no videos, so the hint then reports zero results.
        int count = 0;
        // Nothing is updated once the activity is finishing.
        if (!this.activity.isFinishing()) {
            try {
                if (this.activity.page == 1) {
                    this.activity.adapter.clear();
                }
                if (this.result.videos != null && !this.result.videos.isEmpty()) {
                    count = this.result.total;
                    // Loading more stays enabled only while the current page is not the last one.
                    this.activity.refreshView.setFooterEnabled(this.activity.page != this.result.totalPages);
                    for (Video v : this.result.videos) {
                        this.activity.adapter.add(v);
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Runs even when filling the list threw, so the spinner is hidden and the footer
                // reset in every case.
                this.activity.resultHint.setVisibility(View.VISIBLE);
                this.activity.resultHint.setText(this.activity.getString(R.string.result_search, count));
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.refreshView.resetFooter();
            }
        }
    }
}
