/*
 * Click handler that closes the given detail activity by finishing it.
 */
package com.brararen.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final DetailActivity activity;

	BackClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
