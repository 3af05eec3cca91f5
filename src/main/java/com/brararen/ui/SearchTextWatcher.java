package com.brararen.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box; after a short pause in typing it runs SearchTextChangedTask on the
 * activity's handler, which shows the history or fetches suggestions.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;
	SearchTextChangedTask pending;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A newer change replaces the one still waiting, so only the last text is acted on.
		if (pending != null) {
			activity.handler.removeCallbacks(pending);
		}
		// The task is kept so the next change can cancel it.
		pending = new SearchTextChangedTask(this, s);
		activity.handler.postDelayed(pending, 300);
	}
}
