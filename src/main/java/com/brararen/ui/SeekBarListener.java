/*
 * Seek bar listener for the floating player. It keeps the progress text in step with the bar,
 * stops the controls from hiding during a drag, and seeks the player when the drag ends.
 */
package com.brararen.ui;

import android.widget.SeekBar;

import com.brararen.util2.DisplayUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FloatingPlayService service;

    SeekBarListener(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in milliseconds, so it is divided by 1000 before formatting. This also runs
        // for updates the code makes itself, not only user drags.
        this.service.progressText.setText(DisplayUtils.formatHms(progress / 1000));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Message 2 hides the controls. Removing it keeps them visible while the user drags.
        this.service.uiHandler.removeMessages(2);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.service.player != null) {
            // The seek happens only on release, not on every progress change.
            this.service.player.seekTo(seekBar.getProgress());
        }
        // The hide is scheduled again for 3.5 seconds after the drag ends.
        this.service.scheduleHide(3500);
    }
}
