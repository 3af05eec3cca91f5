/*
 * Switches the filter popup between tabs: it restores and greys the old tab, enlarges and darkens
 * the new one, and gives the grid that tab's option adapter, creating it on the first visit.
 */
package com.brararen.ui.auth;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararen.model.VideoCate;

import java.util.ArrayList;

class FilterTabClickListener implements View.OnClickListener {
	final FilterPopup filter;
	float previousSize;

	FilterTabClickListener(FilterPopup filter) {
		this.filter = filter;
	}

	@Override
	public void onClick(View view) {
		// Tapping the tab already shown does nothing.
		if (view != this.filter.selectedTab) {
			if (null != this.filter.selectedTab) {
				this.filter.selectedTab.setTextColor(Color.GRAY);
				this.filter.selectedTab.setSelected(false);
				this.filter.selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						this.previousSize);
			}
			this.filter.selectedTab = (TextView) view;
			// Holds the size from before enlarging: 20 px grows to 22 px and is restored to 20 px
			// when another tab is chosen.
			this.previousSize = this.filter.selectedTab.getTextSize();
			this.filter.selectedTab.setSelected(true);
			this.filter.selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.previousSize * 1.1f);
			this.filter.selectedTab.setTextColor(Color.BLACK);
			FilterOptionAdapter adapter = (FilterOptionAdapter) view.getTag();
			if (null == adapter) {
				@SuppressWarnings("unchecked")
				ArrayList<VideoCate> options = (ArrayList<VideoCate>) view
						.getTag(view.getId());
				adapter = new FilterOptionAdapter(this.filter,
						this.filter.context);
				// The tab's position among its siblings picks its selection slot.
				adapter.tabIndex = ((ViewGroup) view.getParent()).indexOfChild(view);
				for (VideoCate option : options) {
					adapter.add(option);
				}
				// Caching the adapter on the tab keeps its highlighted option when the user
				// returns to it.
				view.setTag(adapter);
			}
			this.filter.grid.setAdapter(adapter);
		}
	}
}
