package com.brararen.ui;

import com.brararen.index.R;
import com.brararen.util2.ToastUtils;

/**
 * Maps a remote play state onto the UI; it runs on the main thread.
 */
class PlayStateRunnable implements Runnable {
    final PlayerRemoteListener parent;
    final int state;

    PlayStateRunnable(PlayerRemoteListener parent, int state) {
        this.parent = parent;
        this.state = state;
    }

    @Override
    public void run() {
        switch (this.state) {
            // -1 shows an error toast and then leaves remote playback; 0 leaves it without a
            // toast.
            case -1:
                ToastUtils.showToast(this.parent.activity, R.string.dlna_play_error);
                this.parent.activity.stopRemotePlayback();
                return;
            case 0:
                this.parent.activity.stopRemotePlayback();
                return;
            // 2 shows the pause icon and 3 the play icon; any other state is ignored.
            case 2:
                this.parent.activity.playButton.setBackgroundResource(R.drawable.icon_pause);
                return;
            case 3:
                this.parent.activity.playButton.setBackgroundResource(R.drawable.icon_play);
                return;
            default:
                return;
        }
    }
}
