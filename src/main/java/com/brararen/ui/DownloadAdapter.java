/*
 * Reuses the favorites row display unchanged and reports state 3, which batch removal maps to the
 * playlist.
 */
package com.brararen.ui;

import android.content.Context;

class DownloadAdapter extends FavoriteAdapter {
	public DownloadAdapter(UserActivity activity, Context context) {
		super(activity, context);
	}

	@Override
	public int getState() {
		return 3;
	}
}
