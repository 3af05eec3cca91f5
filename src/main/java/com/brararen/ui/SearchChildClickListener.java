package com.brararen.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brararen.ui.adapter.GroupedListAdapter;

/**
 * Opens a search for the tapped child's text.
 */
class SearchChildClickListener implements ExpandableListView.OnChildClickListener {
	final DetailActivity activity;
	final GroupedListAdapter adapter;

	SearchChildClickListener(DetailActivity activity, GroupedListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("keyword", (String) adapter.getChild(groupPosition, childPosition));
		// Group 0 searches as "dir", every other group as "act", so group order must match this;
		// with vipFlag "3" the only group holds the cast, so it searches as "act".
		intent.putExtra("cat", groupPosition == 0 && !"3".equals(activity.video.vipFlag) ? "dir" : "act");
		activity.startActivity(intent);
		return true;
	}
}
