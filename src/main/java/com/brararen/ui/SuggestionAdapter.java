/*
 * Shows suggestion labels as text rows, while items holds the values that the click handler
 * searches. With showLast, the final row is styled as a centered blue entry.
 */
package com.brararen.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararen.index.R;

class SuggestionAdapter extends ArrayAdapter<String> {
	final SearchActivity activity;
	final String[] items;
	final boolean showLast;

	SuggestionAdapter(SearchActivity activity, Context context,
			int resourceId, String[] labels, String[] items, boolean showLast) {
		super(context, resourceId, labels);
		this.activity = activity;
		this.items = items;
		this.showLast = showLast;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemView;
		if (convertView == null) {
			itemView = (TextView) View.inflate(activity,
					R.layout.ly_actor_text, null);
			itemView.setBackgroundResource(R.drawable.list_item_sel);
			// The listener is attached only on inflation. Recycled rows keep theirs, which still
			// works because it reads the position from the tag set below.
			itemView.setOnClickListener(new SuggestionClickListener(this));
		} else {
			itemView = (TextView) convertView;
		}
		itemView.setText(getItem(position));
		// When showLast is set, the last row is the clear-history entry
		if (position == getCount() - 1 && showLast) {
			itemView.setTextColor(activity.getResources().getColor(
					R.color.textcolor_blue));
			itemView.setGravity(Gravity.CENTER);
		} else {
			// Other rows reset color and gravity, since a recycled view may have been the styled
			// last row.
			itemView.setTextColor(Color.BLACK);
			itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		itemView.setTag(position);
		return itemView;
	}
}
