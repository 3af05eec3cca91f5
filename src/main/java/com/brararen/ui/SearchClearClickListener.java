/*
 * On click, shows the search history suggestions, but only while the search input is empty.
 * Otherwise it does nothing.
 */
package com.brararen.ui;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputView.getText()
				.length() == 0) {
			activity.showSuggestionPopup(activity.loadHistory(""), true);
		}
	}
}
