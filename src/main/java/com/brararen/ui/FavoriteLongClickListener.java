/*
 * On a long press, opens the activity's item popup for the pressed video of the given adapter.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.AdapterView;

class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
	final UserActivity activity;
	final RecentAdapter adapter;

	FavoriteLongClickListener(UserActivity activity, RecentAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.showItemPopup(adapter, adapter.getItem(position));
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}
}
