/*
 * Renders a two-level expandable list of strings for the detail screen. Group rows and child rows
 * each inflate their own layout and show the string that the base adapter holds at that position.
 */
package com.brararen.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.ui.adapter.GroupedListAdapter;

class ActorExpandableAdapter extends GroupedListAdapter<String, String> {
	final DetailActivity activity;

	ActorExpandableAdapter(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled views are reused. The cast to TextView below requires each layout's root view
		// to be a TextView.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.ly_actor_text, null);
		}
		TextView textView = (TextView) convertView;
		textView.setText(getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.ly_actorgroup_text, null);
		}
		TextView textView = (TextView) convertView;
		textView.setText(getGroup(groupPosition));
		return convertView;
	}
}
