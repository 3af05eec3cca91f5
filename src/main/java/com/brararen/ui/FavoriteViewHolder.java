package com.brararen.ui;

import android.widget.TextView;

/**
 * Adds the hits and favs views to the recent holder.
 */
class FavoriteViewHolder extends RecentViewHolder {
	TextView hitsView;
	TextView favsView;
	final UserActivity activity3;

	FavoriteViewHolder(UserActivity activity) {
		super(activity);
		activity3 = activity;
	}
}
