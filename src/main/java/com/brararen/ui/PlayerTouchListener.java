/*
 * Turns touches on the player view into gestures. A tap toggles the controls. A vertical drag on
 * the right edge changes music volume, and one on the left edge changes window brightness. A
 * horizontal drag scrubs the seek bar when the play info is not an AppConfig. A
 * TouchGestureTracker sized to the display classifies each move, and the listener writes the
 * result to hintText, which fades out on release. Scrubbing stops message 3 polling on the
 * activity handler during the drag; on release the listener seeks the player and restarts polling.
 */
package com.brararen.ui;

import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.util2.DisplayUtils;
import com.brararen.view.TouchGestureTracker;

class PlayerTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;
    private TouchGestureTracker gesture;
    /**
     * Fractional volume level, taken from the music stream at ACTION_DOWN and moved in half steps
     * by adjustVolume. Several move events are therefore needed for each real volume step.
     */
    float volume;

    public PlayerTouchListener(PlayerActivity activity) {
        this.activity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.gesture = new TouchGestureTracker(metrics.widthPixels, metrics.heightPixels);
        // Looked up here only when the activity has not set it already.
        if (this.activity.hintText == null) {
            this.activity.hintText = (TextView) this.activity.findViewById(R.id.hint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Snapshots the music stream volume.
            case MotionEvent.ACTION_DOWN:
                this.volume = (float) ((AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                this.gesture.onDown(event);
                break;
            // A horizontal drag commits the seek and restarts progress polling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The seek target is the progress that seekByTouch left on the seek bar.
                if (this.gesture.isHorizontal() && this.activity.player != null) {
                    this.activity.handler.sendEmptyMessage(3);
                    this.activity.player.seekTo(this.activity.getSeekProgress());
                }
                // Without a drag, the touch counts as a tap. It hides the controls at once if the
                // top bar is shown, and otherwise shows them.
                if (!this.gesture.isDragging()) {
                    if (this.activity.topBar.isShown()) {
                        this.activity.scheduleHide(0);
                        break;
                    }
                    this.activity.showControls();
                    break;
                }
                // After a drag, the hint fades out and the tracker is reset for the next touch.
                hideHint();
                break;
            // Gestures are ignored while the remote panel is shown.
            case MotionEvent.ACTION_MOVE:
                // onMove must accept the movement first. A right-edge swipe is checked before a
                // left-edge one. Seeking also needs non-AppConfig play info, a player, and a seek
                // bar with a positive max.
                if (!this.activity.isRemotePanelShown() && this.gesture.onMove(event)) {
                    if (this.gesture.isRightEdgeSwipe(event)) {
                        this.activity.hintText.setText(adjustVolume(this.gesture.isMovingUp(event)));
                        this.activity.hintText.setVisibility(View.VISIBLE);
                        break;
                    } else if (this.gesture.isLeftEdgeSwipe(event)) {
                        this.activity.hintText.setText(adjustBrightness(this.gesture.isMovingUp(event)));
                        this.activity.hintText.setVisibility(View.VISIBLE);
                        break;
                    } else if (!(this.activity.playInfo instanceof AppConfig) && this.activity.player != null && this.activity.seekBar != null && this.activity.seekBar.getMax() > 0 && this.gesture.isHorizontalMove(event)) {
                        this.activity.hintText.setText(seekByTouch(event, this.gesture.isMovingRight(event)));
                        this.activity.hintText.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                break;
        }
        // Always consumes the event, so the view receives the whole touch sequence that follows
        // ACTION_DOWN.
        return true;
    }

    /**
     * Moves the position by the drag distance as a share of the tracker width, times the duration.
     * For example, a 50 px drag on a 1000 px tracker with a 600000 ms duration adds 30000 ms. The
     * result is clamped to 0..duration and returned as position/duration.
     */
    private String seekByTouch(MotionEvent event, boolean right) {
        float total = (float) this.activity.player.getDuration();
        int seekPos = (int) (this.activity.getSeekProgress() + (event.getX() - this.gesture.getPrevX()) / this.gesture.getWidth() * total);
        // Stops pending progress polls so they cannot overwrite the dragged position; ACTION_UP
        // sends message 3 again.
        this.activity.handler.removeMessages(3);
        if (seekPos < 0) {
            seekPos = 0;
        }
        if (((float) seekPos) > total) {
            seekPos = (int) total;
        }
        String pos = DisplayUtils.formatHms(seekPos / 1000);
        this.activity.seekBar.setProgress(seekPos);
        this.activity.progressText.setText(pos);
        return pos + "/" + this.activity.durationText.getText();
    }

    /**
     * Steps window brightness by 0.03 within 0.1..1.0. A negative value, meaning the window uses
     * the default brightness, first becomes 0.1. The returned label shows the result as a percent;
     * for example, 0.5 shows 50%.
     */
    private String adjustBrightness(boolean inc) {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        if (lp.screenBrightness < 0.0f) {
            lp.screenBrightness = 0.1f;
        }
        if (inc) {
            lp.screenBrightness += 0.03f;
            if (lp.screenBrightness > 1.0f) {
                lp.screenBrightness = 1.0f;
            }
        } else {
            lp.screenBrightness -= 0.03f;
            if (lp.screenBrightness < 0.1f) {
                lp.screenBrightness = 0.1f;
            }
        }
        this.activity.getWindow().setAttributes(lp);
        return this.activity.getString(R.string.brightness) + ":" + ((int) (lp.screenBrightness * 100.0f)) + "%";
    }

    private void hideHint() {
        this.gesture.reset();
        Animation animation = new AlphaAnimation(1.0f, 0.1f);
        animation.setDuration(600);
        this.activity.hintText.startAnimation(animation);
        this.activity.hintText.setVisibility(View.GONE);
    }

    /**
     * Moves the fractional level by 0.5. It steps the real stream volume only when the two drift
     * more than 1 apart, or when the level passes the maximum. For example, from 5 the level goes
     * 5.5, 6.0, 6.5, and only the third move raises the stream. The label shows the fractional
     * level as a percent of the maximum; for example, 7.5 of 15 is 50%.
     */
    private String adjustVolume(boolean inc) {
        AudioManager manager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        float maxVol = (float) manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currVol = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (inc) {
            this.volume += 0.5f;
            if (this.volume - ((float) currVol) > 1.0f || this.volume > maxVol) {
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, -1);
            }
            if (this.volume > maxVol) {
                this.volume = maxVol;
            }
        } else {
            this.volume -= 0.5f;
            if (this.volume < 0.0f) {
                this.volume = 0.0f;
            }
            if (((float) currVol) - this.volume > 1.0f) {
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, -1);
            }
        }
        return this.activity.getString(R.string.volume) + ":" + ((int) ((this.volume / maxVol) * 100.0f)) + "%";
    }

    /**
     * Updates the tracker after a size change. The height comes from the argument and the width
     * from the display metrics.
     */
    public void resize(int width, int height) {
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        this.gesture.setHeight(height);
        this.gesture.setWidth(metrics.widthPixels);
    }
}
