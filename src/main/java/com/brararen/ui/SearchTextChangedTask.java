/*
 * Reacts to edited search text. Empty text shows history suggestions, plus the keyword area when
 * there are no results. Other text requests a search with the trimmed text.
 */
package com.brararen.ui;

import android.text.Editable;
import android.view.View;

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
			watcher.activity.showSuggestionPopup(watcher.activity
					.loadHistory(""), true);
			if (watcher.activity.keywordLayout != null
					&& watcher.activity.adapter.isEmpty()) {
				watcher.activity.keywordLayout.setVisibility(View.VISIBLE);
			}
		} else {
			watcher.activity.requestSearch(text.toString().trim());
		}
	}
}
