/*
 * Routes the play button and the cast button. Play toggles the remote device while the remote
 * panel is shown, and toggles the local player otherwise; the cast button opens the device list.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;

class PlayerControlClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerControlClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                // The remote panel being shown, rather than the local player state, decides which
                // target the play button drives.
                if (this.activity.isRemotePanelShown()) {
                    if (this.activity.isRemotePlaying()) {
                        this.activity.remoteDevice.pause();
                        return;
                    } else {
                        this.activity.remoteDevice.play();
                        return;
                    }
                } else if (this.activity.player.isPlaying()) {
                    this.activity.pausePlayback();
                    return;
                } else {
                    this.activity.resumePlayback();
                    return;
                }
            case R.id.btn_dlna:
                this.activity.showDeviceList();
                return;
            default:
                return;
        }
    }
}
