package com.brararen.ui;

import com.brivelia.upnp.model.RemoteDevice;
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
            // An error shows a toast and then leaves remote playback; a stop leaves it without a
            // toast.
            case RemoteDevice.STATE_ERROR:
                ToastUtils.showToast(this.parent.activity, R.string.dlna_play_error);
                this.parent.activity.stopRemotePlayback();
                return;
            case RemoteDevice.STATE_STOPPED:
                this.parent.activity.stopRemotePlayback();
                return;
            // Playing shows the pause icon and paused the play icon; any other state is ignored.
            case RemoteDevice.STATE_PLAYING:
                this.parent.activity.playButton.setBackgroundResource(R.drawable.icon_pause);
                return;
            case RemoteDevice.STATE_PAUSED:
                this.parent.activity.playButton.setBackgroundResource(R.drawable.icon_play);
                return;
            default:
                return;
        }
    }
}
