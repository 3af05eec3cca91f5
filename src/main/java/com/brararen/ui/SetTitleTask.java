/*
 * Runnable that reacts to the video's title on the floating player. With no title it goes back to
 * the full player; otherwise it sets the loading hint text.
 */
package com.brararen.ui;

import android.text.TextUtils;

import com.brararen.index.R;

class SetTitleTask implements Runnable {
    final FloatingPlayService service;
    final String title;

    SetTitleTask(FloatingPlayService floatingPlayService, String title) {
        this.service = floatingPlayService;
        this.title = title;
    }

    public void run() {
        // A null or empty title sends playback back to the full player.
        if (TextUtils.isEmpty(this.title)) {
            this.service.returnToPlayer();
        } else {
            // The hint gets the fixed laod_video string, not the title itself.
            this.service.loadHint.setText(this.service.getString(R.string.laod_video));
        }
    }
}
