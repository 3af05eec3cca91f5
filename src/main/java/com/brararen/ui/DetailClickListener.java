/*
 * Routes clicks on the detail screen's favourite, playlist, play and share buttons to the detail
 * activity. The favourite and playlist buttons keep their on/off state in the view's selected
 * flag. Play starts a video directly or opens a chooser, and share hands the current video to the
 * share dialog.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;
import com.brararen.util2.ShareDialogs;

class DetailClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailClickListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    public void onClick(View view) {
        // select holds the state to apply: the opposite of the button's current selection.
        boolean select = true;
        switch (view.getId()) {
            case R.id.btn_fav:
                // Example: the button is selected, so updateFavorite(false) runs and the view is
                // then deselected. The activity gets the new state before the flag flips.
                if (view.isSelected()) {
                    select = false;
                }
                this.activity.updateFavorite(select);
                view.setSelected(!view.isSelected());
                return;
            case R.id.btn_add:
                // Works the same way as the favourite toggle, but passes the new state to
                // updatePlaylist.
                if (view.isSelected()) {
                    select = false;
                }
                this.activity.updatePlaylist(select);
                view.setSelected(!view.isSelected());
                return;
            case R.id.btn_play:
                // With no video, no sources or a single source it plays directly; two or more open
                // the episode chooser.
                if (this.activity.video == null || this.activity.video.sources == null || this.activity.video.sources.length <= 1) {
                    this.activity.playVideo(this.activity.findEpisodeIndex());
                    return;
                } else {
                    this.activity.showPopupMenu();
                    return;
                }
            case R.id.btn_share:
                ShareDialogs.share(this.activity, this.activity.video);
                return;
            // Clicks on any other id are ignored.
            default:
                return;
        }
    }
}
