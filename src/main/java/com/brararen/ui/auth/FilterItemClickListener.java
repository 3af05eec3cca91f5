/*
 * Handles a tap in the option grid: it marks the position in the current tab's adapter, redraws
 * the highlight, stores the option in that tab's selection slot and reports all filters.
 */
package com.brararen.ui.auth;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final FilterPopup popup;

	FilterItemClickListener(FilterPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FilterOptionAdapter adapter = (FilterOptionAdapter) parent.getAdapter();
		adapter.selected = position;
		adapter.notifyDataSetChanged();
		this.popup.selections[adapter.tabIndex] = adapter.getItem(position);
		this.popup.applyFilters();
	}
}
