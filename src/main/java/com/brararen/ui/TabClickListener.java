package com.brararen.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararen.index.R;

/**
 * Switches tabs: a repeat click on the selected tab does nothing, otherwise the old list is hidden
 * and the new one shown.
 */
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
			View localView = (View) v.getTag();
			// The list is built and added to the parent only once; later clicks reuse the view
			// kept in the tag.
			if (localView == null) {
				if (v == recentTab) {
					localView = activity.buildRecentView((TextView) v);
				} else if (v == downloadTab) {
					localView = activity.buildDownloadView((TextView) v);
				} else {
					localView = activity.buildFavoriteView((TextView) v);
				}
				((ViewGroup) activity.findViewById(R.id.listview_parent))
						.addView(localView);
				v.setTag(localView);
			}
			contentView = localView;
			contentView.setVisibility(View.VISIBLE);
			activity.dismissPopup();
		}
	}
}
