/*
 * Replaces the hot fragment's list rows with the categories of a fetched result;
 * HotFragment.onItems posts it to the UI thread.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.model.HotRecommendInfos;
import com.brararen.model.HotType;

class HotDataUpdater implements Runnable {
    final HotFragment fragment;
    final HotRecommendInfos data;

    HotDataUpdater(HotFragment fragment, HotRecommendInfos data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // Clearing comes first, so a null result or a null type list leaves the list empty
            // rather than showing the old rows.
            fragment.adapter.clear();

            if (data == null || data.typeList == null) {
                return;
            }

            for (HotType t : data.typeList) {
                fragment.adapter.add(t);
            }

        } catch (Exception e) {

        } finally {
            // The finally block runs after the early return and after a swallowed exception too,
            // so the refresh header and progress bar are reset either way.
            fragment.refreshView.resetHeader();
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
