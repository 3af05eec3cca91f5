/*
 * Closes the episode panel. When a different episode is tapped, it starts that episode from
 * position 0; tapping the current one only closes the panel.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.AdapterView;

class EpisodePickListener implements AdapterView.OnItemClickListener {
    final PlayerActivity activity;

    EpisodePickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.episodePanel.dismiss();
        // The list position is used directly as the index into the play items.
        if (position != this.activity.playIndex) {
            this.activity.setPlayIndex(position, 0);
        }
    }
}
