/*
 * Switches the user screen between tabs, tracking the selected tab and its visible list. A click
 * on the already selected tab does nothing. Otherwise the old tab is deselected and its list
 * hidden, the clicked tab's list is built on first use and added under the list parent, then
 * shown, and the popup is dismissed.
 */
package com.brararen.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararen.index.R;

class TabClickListener implements View.OnClickListener {
	final UserActivity activity;
	final View recentTab;
	final View downloadTab;
	View contentView;
	View selectedView;

	TabClickListener(UserActivity activity, View recentTab, View downloadTab) {
		this.activity = activity;
		this.recentTab = recentTab;
		this.downloadTab = downloadTab;
	}

	@Override
	public void onClick(View v) {
		if (selectedView != v) {
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			selectedView = v;
			selectedView.setSelected(true);
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}
			// Each tab keeps its list view in its tag, created on first use
			View listView = (View) v.getTag();
			if (listView == null) {
				if (v == recentTab) {
					listView = activity.buildRecentView((TextView) v);
				} else if (v == downloadTab) {
					listView = activity.buildDownloadView((TextView) v);
				} else {
					// Any tab other than recentTab and downloadTab gets the favorites list.
					listView = activity.buildFavoriteView((TextView) v);
				}
				((ViewGroup) activity.findViewById(R.id.listview_parent))
						.addView(listView);
				v.setTag(listView);
			}
			contentView = listView;
			contentView.setVisibility(View.VISIBLE);
			activity.dismissPopup();
		}
	}
}
