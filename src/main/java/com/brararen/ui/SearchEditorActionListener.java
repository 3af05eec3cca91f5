/*
 * Starts a search from page 1 with the editor's text on any editor action, and consumes the event
 * by returning true.
 */
package com.brararen.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		activity.search(1,
				v.getText()
						.toString());
		return true;
	}
}
