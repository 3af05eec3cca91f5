/*
 * Maps the player's buffering start and end events onto the activity's loading hint; every other
 * info code leaves the hint as it is.
 */
package com.brararen.ui;

import android.media.MediaPlayer;

import com.brararen.index.R;
import com.brararen.player.InfoListener;
import com.brararen.player.MediaPlayerInterface;

/**
 * Shows or hides the loading hint as buffering starts and stops.
 */
class PlayerInfoListener implements InfoListener {
    final PlayerActivity activity;

    PlayerInfoListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayerInterface player, int what, int extra) {
        switch (what) {
        // buffering started
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            activity.showLoading(activity.getString(R.string.laod_video));
            break;
        // buffering ended
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            activity.hideLoading();
            break;
        default:
            break;
        }
        // Returns true for every code, including the ones it ignores.
        return true;
    }
}
