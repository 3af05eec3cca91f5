/*
 * Holds a recent row's child views so that recycled rows skip repeated view lookups.
 */
package com.brararen.ui;

import android.widget.ImageView;
import android.widget.TextView;

class RecentViewHolder {
	ImageView thumbView;
	TextView nameView;
	TextView stateView;
	final UserActivity activity;

	RecentViewHolder(UserActivity activity) {
		this.activity = activity;
	}
}
