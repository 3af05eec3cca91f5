/*
 * Dismisses the suggestion popup, then clears history for the last row when showLast is set.
 * Otherwise it copies the row text into the input and searches its item from page 1.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.TextView;

class SuggestionClickListener implements View.OnClickListener {
	final SuggestionAdapter adapter;

	SuggestionClickListener(SuggestionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		adapter.activity.suggestionPopup.dismiss();
		if (position == adapter.items.length - 1 && adapter.showLast) {
			adapter.activity.clearHistory();
		} else {
			// The watcher is detached during setText, so the copied text is not handled as typing.
			adapter.activity.inputView
					.removeTextChangedListener(adapter.activity.textWatcher);
			adapter.activity.inputView.setText(((TextView) v).getText());
			adapter.activity.inputView
					.addTextChangedListener(adapter.activity.textWatcher);
			adapter.activity.search(1, adapter.items[position]);
		}
	}
}
