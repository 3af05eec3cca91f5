/*
 * Switches to a tapped live channel. Its AppConfig becomes the play info, its sources replace the
 * play items, and playback restarts at the first source from position 0.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.model.AppConfig;
import com.brararen.view.OnLiveItemClickListener;

class LiveChannelSelectListener implements OnLiveItemClickListener {
    final PlayerActivity activity;

    LiveChannelSelectListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(View view, AppConfig info) {
        this.activity.playInfo = info;
        this.activity.playItems = this.activity.playInfo.getSources();
        this.activity.setPlayIndex(0, 0);
    }
}
