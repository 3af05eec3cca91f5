package com.brararen.ui;

import android.view.View;

/**
 * Previous and next episode buttons. In a list in descending order the neighbour lies the other
 * way (getNeighborIndex).
 */
class EpisodeNavClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final View btnPrev;
    final View btnNext;

    EpisodeNavClickListener(PlayerActivity activity, View btnPrev, View btnNext) {
        this.activity = activity;
        this.btnPrev = btnPrev;
        this.btnNext = btnNext;
    }

    @Override
    public void onClick(View view) {
        boolean forward = view == this.btnNext;
        // The candidate is one step from playIndex. getNeighborIndex maps it for the list's order.
        int index = this.activity.getNeighborIndex(forward,
                forward ? this.activity.playIndex + 1 : this.activity.playIndex - 1);
        // At either end of the list the click does nothing.
        if (index >= 0 && index < this.activity.playItems.length) {
            // The new episode starts at 0, and the buttons are refreshed after the index changes.
            this.activity.setPlayIndex(index, 0);
            this.activity.updateNavButtons(this.btnPrev, this.btnNext);
        }
    }
}
