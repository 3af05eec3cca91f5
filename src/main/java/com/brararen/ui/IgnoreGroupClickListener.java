/*
 * Group-click handler for the detail screen's expandable list that consumes every group tap.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.ExpandableListView;

class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DetailActivity activity;

	IgnoreGroupClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so the list never expands or collapses a
		// group on tap.
		return true;
	}
}
