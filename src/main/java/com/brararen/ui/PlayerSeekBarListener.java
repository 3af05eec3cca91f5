/*
 * Keeps the seek bar's time label current and applies the chosen position when the user lets go.
 * The position goes to the remote device while the remote panel is shown, otherwise to the local
 * player.
 */
package com.brararen.ui;

import android.widget.SeekBar;

import com.brararen.util2.DisplayUtils;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    PlayerSeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in milliseconds, while the label shows whole seconds; for example, 125400
        // becomes formatHms(125).
        this.activity.progressText.setText(DisplayUtils.formatHms(progress / 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Drops a pending message 2 so that a queued hide does not fire while the thumb is being
        // dragged.
        this.activity.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.isRemotePanelShown()) {
            // The remote device takes seconds, while the local player takes milliseconds.
            this.activity.remoteDevice.seek(seekBar.getProgress() / 1000);
        } else if (this.activity.player != null) {
            this.activity.player.seekTo(seekBar.getProgress());
        }
        this.activity.scheduleHide(3500);
    }
}
