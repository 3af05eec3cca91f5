package com.brararen.ui;

import android.content.Context;

/**
 * Downloads list drawn like favorites; state 3 maps to the playlist in batch actions.
 */
class DownloadAdapter extends FavoriteAdapter {
	final UserActivity activity4;

	public DownloadAdapter(UserActivity activity, Context context) {
		super(activity, context);
		activity4 = activity;
	}

	@Override
	public int getState() {
		return 3;
	}
}
