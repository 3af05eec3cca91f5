package com.brararen.ui;

import android.text.Editable;
import android.view.View;

/**
 * Runs after the search text changes: empty text shows the history list, anything else fetches
 * suggestions.
 */
class SearchTextChangedTask implements Runnable {
	final SearchTextWatcher watcher;
	final Editable text;

	SearchTextChangedTask(SearchTextWatcher watcher, Editable text) {
		this.watcher = watcher;
		this.text = text;
	}

	@Override
	public void run() {
		if (text.length() == 0) {
			SearchActivity
					.showSuggestions(watcher.activity, watcher.activity
							.buildSuggestions(""), true);
			// The empty hint appears only when there are no results yet, so clearing the box keeps
			// old results visible.
			if (watcher.activity.emptyHint != null
					&& watcher.activity.resultAdapter.isEmpty()) {
				watcher.activity.emptyHint.setVisibility(View.VISIBLE);
			}
		} else {
			watcher.activity.fetchSuggestions(text.toString());
		}
	}
}
