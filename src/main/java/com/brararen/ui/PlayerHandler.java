/*
 * Message handler for the floating player's controls. Its message codes are: 1 shows the seek bar
 * and bottom bar, 2 hides them, 3 refreshes the progress display, and 4 applies the video's aspect
 * ratio and the new surface size to the video view. Code 3 re-posts itself every second while the
 * player is playing, which keeps the progress display moving.
 */
package com.brararen.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brararen.player.LivePlayerController;
import com.brararen.util2.DisplayUtils;

class PlayerHandler extends Handler {
    final FloatingPlayService service;

    PlayerHandler(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 shows the controls. The seek bar parent may be null, so it is checked, but
            // the bottom bar is not.
            case 1:
                if (this.service.seekBarParent != null) {
                    this.service.seekBarParent.setVisibility(View.VISIBLE);
                }
                this.service.bottomBar.setVisibility(View.VISIBLE);
                break;
            // Code 2 hides the same views with GONE, so they free their layout space.
            case 2:
                if (this.service.seekBarParent != null) {
                    this.service.seekBarParent.setVisibility(View.GONE);
                }
                this.service.bottomBar.setVisibility(View.GONE);
                break;
            // Code 3 works in milliseconds for the seek bar and in whole seconds for the text.
            // Example: a position of 65000 ms sets the progress to 65000, and 65 seconds is passed
            // to formatHms.
            case 3:
                if (this.service.player != null) {
                    this.service.seekBar.setMax(this.service.player.getDuration());
                    this.service.seekBar.setProgress(this.service.player.getCurrentPosition());
                    this.service.progressText.setText(DisplayUtils.formatHms(this.service.player.getCurrentPosition() / 1000));
                    this.service.durationText.setText(DisplayUtils.formatHms(this.service.player.getDuration() / 1000));
                    // The refresh loop goes on only while the player is playing. Once paused, it
                    // stops until another code 3 message is sent.
                    if (this.service.player.isPlaying()) {
                        sendEmptyMessageDelayed(3, 1000);
                        break;
                    }
                }
                break;
            // Code 4 needs the player to be a LivePlayerController. A failed cast or call is
            // caught, so the message is dropped and the view keeps its old settings.
            case 4:
                try {
                    LivePlayerController player = (LivePlayerController) this.service.player;
                    this.service.videoView.setSarNum(player.getSarNum());
                    this.service.videoView.setSarDen(player.getSarDen());
                    this.service.videoView.setVisibleWidth(player.getVisibleWidth());
                    this.service.videoView.setVisibleHeight(player.getVisibleHeight());
                    // arg1 and arg2 carry the new surface width and height.
                    this.service.videoView.setSurfaceWidth(msg.arg1);
                    this.service.videoView.setSurfaceHeight(msg.arg2);
                    // The surface size is set after all six fields, so it is computed from the new
                    // values.
                    this.service.videoView.setSurfaceSize(this.service.videoView.getSurfaceSize());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
