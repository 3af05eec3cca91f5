/*
 * Opens the player for a tapped live item, passing its AppConfig as "playInfo" and the list's
 * custom mode as "custom".
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.model.AppConfig;
import com.brararen.view.OnLiveItemClickListener;

class LiveInfoClickListener implements OnLiveItemClickListener {
    final LiveFragment fragment;

    LiveInfoClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(View v, AppConfig config) {
        // liveList is read at click time, so the custom flag reflects the list's current mode.
        fragment.startActivity(
            new Intent(fragment.getActivity(), PlayerActivity.class)
                .putExtra("playInfo", config)
                .putExtra("custom", fragment.liveList.isCustom()));
    }
}
