/*
 * Removes each video selected in the activity's list popup from one store list, chosen by the
 * popup adapter's state, and then closes the popup.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.model.Video;
import com.brararen.storage.VideoStore;

class BatchActionClickListener implements View.OnClickListener {
	final UserActivity activity;

	BatchActionClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The recent, favorites and download adapters report 0, 1 and 3, which remove from
		// recents, favorites or the playlist. Any other state removes nothing, but the popup still
		// closes.
		int type = activity.listPopup.adapter.getState();
		// The adapter state decides which store list the selected videos belong to
		for (Video video : activity.listPopup.getSelected()) {
			if (type == 0) {
				VideoStore
						.getInstance(activity.getApplicationContext())
						.removeRecent(video);
			} else if (type == 1) {
				VideoStore
						.getInstance(activity.getApplicationContext())
						.removeFavorite(video);
			} else if (type == 3) {
				VideoStore
						.getInstance(activity.getApplicationContext())
						.removeFromPlaylist(video);
			}
		}
		activity.listPopup.dismiss();
	}
}
