/*
 * Opens the detail screen for a tapped poster. It reads the Video that HotListAdapter stored in
 * the view's tag and passes it as the "video" extra.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.model.Video;

class HotItemClickListener implements View.OnClickListener {
    final HotFragment fragment;

    HotItemClickListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Video item = (Video) v.getTag();
        fragment.startActivity(new Intent(fragment.getActivity(), DetailActivity.class).
            putExtra("video", item));
    }
}
