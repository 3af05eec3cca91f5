/*
 * Shows a loading hint on the floating player service while the player is buffering and hides it
 * when buffering ends.
 */
package com.brararen.ui;

import android.media.MediaPlayer;

import com.brararen.index.R;
import com.brararen.player.MediaPlayerInterface;
import com.brararen.player.InfoListener;

class PlayerBufferingListener implements InfoListener {
    final FloatingPlayService service;

    PlayerBufferingListener(FloatingPlayService service) {
        this.service = service;
    }

    @Override
    public boolean onInfo(MediaPlayerInterface player, int what, int extra) {
        // Only buffering start and end are acted on; every other code is ignored.
        switch (what) {
        // buffering started
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            service.showLoadHint(service.getString(R.string.laod_video));
            break;

        // buffering ended
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            service.hideLoadHint();
            break;

        default:
            break;
        }

        // Returns true for every info code, ignored ones included.
        return true;
    }
}
