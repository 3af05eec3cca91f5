/*
 * Copies a clicked hint's text into the search input and searches for it from page 1.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.TextView;

class SearchHintClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchHintClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The watcher is detached during setText, so the copied text is not handled as typing.
		activity.inputView.removeTextChangedListener(activity.textWatcher);
		activity.inputView.setText(((TextView) v).getText());
		activity.inputView.addTextChangedListener(activity.textWatcher);
		activity.search(1, activity.inputView.getText().toString());
	}
}
