/*
 * Plays the tapped list item, passing its adapter position to the detail activity as the index.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.AdapterView;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final DetailActivity activity;

    DetailItemClickListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position is used as the index with no mapping, so row order must match the
        // activity's index order.
        this.activity.playVideo(position);
    }
}
