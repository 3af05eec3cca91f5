/*
 * Extends the recent-row holder with two text views for the counters in a favorites row.
 */
package com.brararen.ui;

import android.widget.TextView;

class FavoriteViewHolder extends RecentViewHolder {
	TextView hitsView;
	TextView favsView;

	FavoriteViewHolder(UserActivity activity) {
		super(activity);
	}
}
