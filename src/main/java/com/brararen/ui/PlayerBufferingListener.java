package com.brararen.ui;

import com.brararen.index.R;
import com.brararen.player.MediaPlayerInterface;
import com.brararen.player.InfoListener;

/**
 * Shows or hides the service's loading hint as buffering starts and stops.
 */
class PlayerBufferingListener implements InfoListener {
    final FloatingPlayService service;

    PlayerBufferingListener(FloatingPlayService service) {
        this.service = service;
    }

    @Override
    public boolean onInfo(MediaPlayerInterface player, int what, int extra) {
        // 701 and 702 are the media info codes for buffering start and end; every other code is
        // ignored.
        switch (what) {
        // buffering started
        case 701:
            service.showLoadHint(service.getString(R.string.laod_video));
            break;

        // buffering ended
        case 702:
            service.hideLoadHint();
            break;

        default:
            break;
        }

        // Returns true for every code, handled or not.
        return true;
    }
}
