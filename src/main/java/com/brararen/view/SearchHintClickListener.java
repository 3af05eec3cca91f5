/*
 * Click handler that starts SearchActivity with the owning SearchHint's context.
 */
package com.brararen.view;

import android.content.Intent;
import android.view.View;

import com.brararen.ui.SearchActivity;

class SearchHintClickListener implements View.OnClickListener {
	final SearchHint hint;

	SearchHintClickListener(SearchHint hint) {
		this.hint = hint;
	}

	@Override
	public void onClick(View v) {
		hint.getContext().startActivity(
		        new Intent(hint.getContext(), SearchActivity.class));
	}
}
