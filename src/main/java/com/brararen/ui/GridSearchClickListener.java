/*
 * Click handler that opens the search screen, using the fragment's host activity as the intent's
 * context.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

class GridSearchClickListener implements View.OnClickListener {
	final VideoGridFragment fragment;

	GridSearchClickListener(VideoGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
	}
}
