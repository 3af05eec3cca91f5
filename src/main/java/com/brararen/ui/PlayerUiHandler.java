/*
 * Runs the player screen's UI messages: 1 shows the controls, 2 hides them, 3 polls playback
 * progress, 4 applies a new video surface size, and 5 rechecks network traffic. Other listeners
 * post these numbers, for example stopping and restarting message 3 around a seek drag.
 */
package com.brararen.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.brararen.player.LivePlayerController;
import com.brararen.util2.DisplayUtils;

class PlayerUiHandler extends Handler {
    final PlayerActivity activity;

    PlayerUiHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The main view top picks which window flag is toggled; message 2 reverses the same
                // flag.
                if (VstApp.mainViewTop == 0) {
                    this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
                // The top bar always appears. The seek bar and bottom bar appear only when a
                // player exists and is seekable.
                this.activity.topBar.setVisibility(View.VISIBLE);
                if (this.activity.player != null && this.activity.player.isSeekable()) {
                    if (this.activity.seekBarContainer != null) {
                        this.activity.seekBarContainer.setVisibility(View.VISIBLE);
                    }
                    this.activity.bottomBar.setVisibility(View.VISIBLE);
                }
                // Showing the controls restarts the 3.5 s auto-hide timer.
                this.activity.scheduleHide(3500);
                break;
            case 2:
                // While the remote panel is shown, the controls stay visible.
                if (!this.activity.isRemotePanelShown()) {
                    if (VstApp.mainViewTop == 0) {
                        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                    if (this.activity.seekBarContainer != null) {
                        this.activity.seekBarContainer.setVisibility(View.GONE);
                    }
                    this.activity.topBar.setVisibility(View.GONE);
                    this.activity.bottomBar.setVisibility(View.GONE);
                    break;
                }
                break;
            case 3:
                if (this.activity.player != null) {
                    // The max is set before the progress so the new position is not clipped to an
                    // old max. Both are in milliseconds, while the labels show seconds; for
                    // example, 75000 ms shows as formatHms(75).
                    this.activity.seekBar.setMax(this.activity.player.getDuration());
                    this.activity.seekBar.setProgress(this.activity.player.getCurrentPosition());
                    this.activity.progressText.setText(DisplayUtils.formatHms(this.activity.player.getCurrentPosition() / 1000));
                    this.activity.durationText.setText(DisplayUtils.formatHms(this.activity.player.getDuration() / 1000));
                    // Polling repeats every second only while the player is playing. Once paused,
                    // it stops until message 3 is sent again.
                    if (this.activity.player.isPlaying()) {
                        sendEmptyMessageDelayed(3, 1000);
                        break;
                    }
                }
                break;
            case 4:
                try {
                    // Only a LivePlayerController supplies sample aspect ratio and visible size.
                    // Other players leave those view values unchanged.
                    if (this.activity.player instanceof LivePlayerController) {
                        LivePlayerController lpc = (LivePlayerController) this.activity.player;
                        this.activity.videoView.setSarNum(lpc.getSarNum());
                        this.activity.videoView.setSarDen(lpc.getSarDen());
                        this.activity.videoView.setVisibleWidth(lpc.getVisibleWidth());
                        this.activity.videoView.setVisibleHeight(lpc.getVisibleHeight());
                    }
                    // arg1 and arg2 carry the new surface width and height.
                    this.activity.videoView.setSurfaceWidth(msg.arg1);
                    this.activity.videoView.setSurfaceHeight(msg.arg2);
                    this.activity.videoView.setSurfaceSize(this.activity.videoView.getSurfaceSize());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 5:
                this.activity.checkNetworkTraffic();
                break;
        }
        // Every message also reaches the base handler after the switch.
        super.handleMessage(msg);
    }
}
